package sk.bralaren.kiosk.visits.app.otto.events;

import android.webkit.WebView;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Posted when the WebView has finished loading a page.
 */
@Getter
@AllArgsConstructor
public class WebPagePageFinishedEvent {
    private final WebView view;
}
