/*
 * Starts MainActivity as the launcher would and plays the kiosk page. PageShadow captures every
 * script evaluated on the WebView together with its callback, and answer returns a value through
 * that callback as the page's reply. The tests cover page loading and the polling for page
 * requests, which pollOnce advances a second at a time. They also cover reader and print requests,
 * the barcode button, NFC tags with NFC on, off or absent, and page load errors. Each test starts
 * through launch; closeActivity drains the looper and tears the activity down.
 */
package sk.bralaren.kiosk.visits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.bralaren.kiosk.visits.app.App;

/**
 * The main screen, started as the launcher starts it; the test plays the kiosk page's part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.PageShadow.class)
public class MainScreenTest {

    /**
     * Records every script that the app evaluates, with its callback, so that the test can answer
     * as the page would (Robolectric's WebView keeps only the last one).
     */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Scripts in the order they were evaluated, so tests can check positions in the list.
         */
        final List<String> scripts = new ArrayList<>();
        /**
         * Keyed by script text, so a script evaluated twice keeps only its latest callback.
         */
        final Map<String, ValueCallback<String>> callbacks = new HashMap<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Calling the parent keeps the stock shadow's own recording in place.
            super.evaluateJavascript(script, callback);
            scripts.add(script);
            callbacks.put(script, callback);
        }

        void answer(String script, String value) {
            // Throws NullPointerException if the script was never evaluated, which fails the test
            // at this point.
            callbacks.get(script).onReceiveValue(value);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @After
    public void closeActivity() {
        // ButterKnife's click debouncing enables clicks again through the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // Null when a test ended before launch.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clears the executor override that discover sets, so it does not carry into the next
        // test.
        ShadowPausedAsyncTask.reset();
    }

    private MainActivity launch() {
        // Uses the package's launch intent, so MainActivity starts with the same action and
        // category it gets from the home screen.
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        // Runs what onCreate and onResume posted to the main looper before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private WebView webView() {
        return controller.get().findViewById(R.id.main_webview);
    }

    private PageShadow page() {
        return Shadow.extract(webView());
    }

    private void pageFinished() {
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), App.getServerMainUri());
    }

    private void pollOnce() {
        // Advances the paused main looper's clock by one second, so delayed tasks due within that
        // second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launcherLoadsTheKioskPageAndPollsOnlyAfterItHasLoaded() {
        launch();
        assertEquals("http://localhost:8080/visits", shadowOf(webView()).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        pollOnce();
        // Before the page has finished, time passing alone evaluates no poll script.
        assertFalse(page().scripts.contains("KioskArrival.getApiToNative()"));

        pageFinished();
        assertFalse(loading.isShowing());
        // The NFC test script is evaluated on page finish, so it sits at index 0 and the poll's
        // two scripts follow at 1 and 2.
        assertTrue(page().scripts.contains("javascript:testNfc();"));
        pollOnce();
        assertEquals(3, page().scripts.size());
        assertEquals("KioskArrival.getApiToNative()", page().scripts.get(1));
        assertEquals("KioskArrival.clearApiToNative()", page().scripts.get(2));
    }

    @Test
    public void readerRequestOpensTheScannerTitledWithTheSection() {
        MainActivity activity = launch();
        pageFinished();
        pollOnce();
        // Answers are JSON-quoted, the form evaluateJavascript returns them in.
        page().answer("KioskArrival.getApiToNative()", "\"reader\"");
        // The reader request makes the app ask for the section, and the section's answer becomes
        // the scanner title.
        page().answer("KioskArrival.getSection()", "\"exit\"");

        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, BarcodeScanningActivity.class), scanner.getComponent());
        assertEquals("exit", scanner.getStringExtra("key_title"));
        // Translations for the manual PIN and for the answered section are also requested.
        assertTrue(page().scripts.contains("KioskAppTranslation.getTranslation().qrManualPin"));
        assertTrue(page().scripts.contains("KioskAppTranslation.getTranslation().qrExit"));
    }

    @Test
    public void printRequestsReadTheVisitAndOtherAnswersOpenNothing() {
        MainActivity activity = launch();
        pageFinished();
        pollOnce();
        // Each print request reads its own three saved values: name, surname and PIN.
        page().answer("KioskArrival.getApiToNative()", "\"printSavedVisit\"");
        assertTrue(page().scripts.containsAll(Arrays.asList(
                "KioskArrival.getSavedName()", "KioskArrival.getSavedSurname()", "KioskArrival.getSavedPin()")));

        pollOnce();
        page().answer("KioskArrival.getApiToNative()", "\"printLastVisit\"");
        assertTrue(page().scripts.containsAll(Arrays.asList(
                "KioskArrival.getSavedLastName()", "KioskArrival.getSavedLastSurname()", "KioskArrival.getSavedLastPin()")));

        pollOnce();
        int before = page().scripts.size();
        // A JSON null leads to no further script and no started activity.
        page().answer("KioskArrival.getApiToNative()", "null");
        assertEquals(before, page().scripts.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void barcodeButtonOpensTheScanner() {
        MainActivity activity = launch();
        // Unlike a reader request, the button gives the fixed title barcode instead of a section.
        activity.findViewById(R.id.btn_barcode_scanner).performClick();

        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, BarcodeScanningActivity.class), scanner.getComponent());
        assertEquals("barcode", scanner.getStringExtra("key_title"));
    }

    private NfcAdapter enableNfc(boolean enabled) {
        // FEATURE_NFC must be declared before getDefaultAdapter, which gives null without it;
        // startWithoutNfcOnlyLogs relies on that null case.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        shadowOf(adapter).setEnabled(enabled);
        return adapter;
    }

    private static Intent tagDiscovered(String mimeType, String text) {
        // Four-byte UID that the page is expected to receive as 04a1b2c3.
        byte[] uid = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};
        Bundle ndef = new Bundle();
        // Extras that Tag.createMockTag attaches to the Ndef technology: the message, maximum
        // size, card state and tag type.
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createTextRecord("en", text)));
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 512);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, 1);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, 2);
        Tag tag = Tag.createMockTag(uid, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 0);
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(mimeType)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, uid);
    }

    private void discover(Intent tagIntent) {
        // Runs AsyncTasks inline, so the tag's background work completes within newIntent and the
        // idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Delivered as a new intent to the running activity, as foreground dispatch does.
        controller.newIntent(tagIntent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textTagInFrontReachesThePage() {
        NfcAdapter adapter = enableNfc(true);
        MainActivity activity = launch();
        // Foreground dispatch is claimed in onResume, so the resumed activity is the adapter's
        // enabled one.
        assertEquals(activity, shadowOf(adapter).getEnabledActivity());

        discover(tagDiscovered("text/plain", "Visitor_42"));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // An accepted tag vibrates for 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // The page call passes the UID hex and the tag text as double-quoted JavaScript strings.
        assertTrue(page().scripts.contains("javascript:callNfc(\"04a1b2c3\",\"Visitor_42\");"));

        // An apostrophe in the text arrives unchanged inside the double-quoted argument.
        discover(tagDiscovered("text/plain", "O'Neil_7"));
        assertTrue(page().scripts.contains("javascript:callNfc(\"04a1b2c3\",\"O'Neil_7\");"));
    }

    @Test
    public void offlineTagShowsTheSnackbarAndOtherTypesAreIgnored() {
        enableNfc(true);
        MainActivity activity = launch();
        // Only text/plain tags reach the page; a JSON MIME type evaluates nothing.
        discover(tagDiscovered("application/json", "Visitor_42"));
        assertTrue(page().scripts.isEmpty());

        // With no active network, a text tag evaluates no script and shows the offline message in
        // red instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        discover(tagDiscovered("text/plain", "Visitor_42"));
        assertTrue(page().scripts.isEmpty());
        TextView snackbarText = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.network_error_offline_state), snackbarText.getText().toString());
        assertEquals(activity.getColor(R.color.md_red_A400), snackbarText.getCurrentTextColor());
    }

    @Test
    public void startWithoutNfcOnlyLogs() {
        launch();
        // Without FEATURE_NFC there is no adapter, so the app logs the not-supported text and
        // shows no toast.
        assertNull(ShadowToast.getLatestToast());
        String notSupported = app.getString(R.string.device_nfc_not_supported);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> notSupported.equals(log.msg)));
    }

    @Test
    public void startWithNfcOffShowsAToast() {
        enableNfc(false);
        launch();
        // An adapter that is present but turned off produces a toast.
        assertEquals(app.getString(R.string.device_nfc_not_activated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageLoadErrorShowsTheServerMessageAndUrl() {
        launch();
        String url = App.getServerMainUri();
        shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -6, "net::ERR_CONNECTION_REFUSED", url);

        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast.contains("URL: " + url));
        assertTrue(toast.contains("-6 - net::ERR_CONNECTION_REFUSED"));
    }
}
