package sk.bralaren.kiosk.visits.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import sk.bralaren.kiosk.visits.app.otto.BusProvider;
import sk.bralaren.kiosk.visits.app.otto.events.NetworkErrorEvent;
import sk.bralaren.kiosk.visits.app.otto.events.WebPagePageFinishedEvent;

/**
 * Tells the app through the bus when the kiosk page has loaded or could not be loaded.
 */
public class KioskWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BusProvider.getInstance().post(new WebPagePageFinishedEvent(view));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        BusProvider.getInstance().post(new NetworkErrorEvent(errorCode, description, failingUrl, null));
    }
}
