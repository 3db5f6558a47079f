package sk.bralaren.kiosk.visits.web;

import android.webkit.WebChromeClient;

/**
 * The kiosk page's chrome client: the WebView's default behaviour.
 */
public class WebViewChromeClient extends WebChromeClient {
}
