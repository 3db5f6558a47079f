/*
 * Hosts the kiosk's main screen: a WebView showing the server page, a barcode scanner button and a
 * settings menu item. A one-second Handler loop, started in onResume and stopped in onPause, asks
 * the page through JavaScript which native action it wants and then clears that request. The loop
 * does nothing until the loading dialog from initUi has been dismissed, which happens when the bus
 * delivers a page-finished event. NFC scans that arrive on the bus are passed to the page's
 * callNfc function while the device is online. Bus registration follows resume and pause, so these
 * events are handled only while the fragment is resumed.
 */
package sk.bralaren.kiosk.visits.fragments.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import sk.bralaren.kiosk.visits.BarcodeScanningActivity;
import sk.bralaren.kiosk.visits.BaseActivity;
import sk.bralaren.kiosk.visits.R;
import sk.bralaren.kiosk.visits.api.dto.nfc.NfcTagData;
import sk.bralaren.kiosk.visits.app.App;
import sk.bralaren.kiosk.visits.app.otto.BusProvider;
import sk.bralaren.kiosk.visits.app.otto.events.WebPagePageFinishedEvent;
import sk.bralaren.kiosk.visits.app.util.AppUtils;
import sk.bralaren.kiosk.visits.connectivity.network.NetworkUtils;
import sk.bralaren.kiosk.visits.fragments.BaseFragment;
import sk.bralaren.kiosk.visits.fragments.settings.SettingsFragment;
import sk.bralaren.kiosk.visits.web.KioskWebViewClient;
import sk.bralaren.kiosk.visits.web.WebViewChromeClient;
import sk.bralaren.kiosk.visits.web.WebViewInterface;

import timber.log.Timber;

public class MainFragment extends BaseFragment {
    private static final String TAG = "MainFragment";

    /**
     * Filled by the generated MainFragment_ViewBinding when ButterKnife.bind runs in onCreateView,
     * so it is null before that.
     */
    @BindView(R.id.main_webview)
    WebView mainWebView;

    @BindView(R.id.btn_barcode_scanner)
    Button barcodeScannerBtn;

    /**
     * Created in initUi and dismissed in onWebPagePageFinished; while it is still null or showing,
     * the polling loop skips its check.
     */
    private ProgressDialog loadingDialog;

    /**
     * Polling period in milliseconds, used both for the first post in runTimer and for each
     * repost.
     */
    private final int interval = 1000;
    /**
     * The no-argument constructor binds the Handler to the looper of the thread that creates the
     * fragment, so the runnable runs on that thread.
     */
    private Handler handler = new Handler();
    // Polls the web page for native requests once the loading dialog is gone
    private Runnable runnable = new Runnable() {
        public void run() {
            // The page is queried only once loading has finished, but the runnable reposts itself
            // either way, so the loop keeps going until onPause removes it.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                updateTimer();
            }
            handler.postDelayed(runnable, interval);
        }
    };

    /**
     * The arguments bundle is empty, and nothing in this class reads from it.
     */
    public static MainFragment newInstance() {
        final MainFragment fragment = new MainFragment();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the settings item never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            ((BaseActivity) getActivity()).replaceFragment(SettingsFragment.newInstance(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding has to happen before initUi, which immediately dereferences mainWebView.
        ButterKnife.bind(this, rootView);

        // Kept in the base-class field; onNfcData later passes it to the connectivity check.
        context = rootView.getContext();

        super.hideKeyboard(rootView);

        initUi();

        return rootView;
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");

        // Registering here and unregistering in onPause means page-finished and NFC events posted
        // while paused are not received by this fragment.
        BusProvider.getInstance().register(this);

        super.onResume();

        runTimer();
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);

        super.onPause();

        // Removes any pending tick so no scripts run against the page while the fragment is
        // paused.
        handler.removeCallbacks(runnable);
    }

    /**
     * Init User Interface
     */
    private void initUi() {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it; it stays
        // up until onWebPagePageFinished closes it.
        loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.app_loading), true, false);

        final WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // These two file-URL access settings exist only from Jelly Bean on, so older devices skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        webSettings.setAllowContentAccess(true);
        // Turning off the cache and clearing cache and history makes each setup load the page
        // fresh from the server and start with an empty back stack.
        mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mainWebView.clearCache(true);
        mainWebView.clearHistory();
        mainWebView.setWebChromeClient(new WebViewChromeClient());
        mainWebView.setWebViewClient(new KioskWebViewClient());
        // Page scripts can call into WebViewInterface through the global object
        // AndroidInterfaceForJS.
        mainWebView.addJavascriptInterface(new WebViewInterface(), "AndroidInterfaceForJS");
        mainWebView.loadUrl(App.getServerMainUri());

        mainWebView.canGoBack();

        // The Back key steps back through the page's own history; when there is none, returning
        // false lets the activity handle the key.
        mainWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down event is acted on, so one Back press moves back a single page.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_BACK:
                            if (mainWebView.canGoBack()) {
                                mainWebView.goBack();
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reads the page's pending command from KioskArrival.getApiToNative and dispatches it to one
     * of three handlers; because evaluateJavascript requires KitKat, the method does nothing on
     * older versions.
     */
    private void updateTimer() {
        Log.d(TAG, "updateTimer");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mainWebView.evaluateJavascript("KioskArrival.getApiToNative()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                    // evaluateJavascript hands back the JSON form of the script result, which goes
                    // through AppUtils.clearJSvalue before it is compared with the plain command
                    // names below.
                    final String apiToNative = AppUtils.clearJSvalue(value);
                    Log.v(TAG, "updateTimer -> onReceiveValue, getApiToNative value: " + apiToNative);

                    // An empty or unknown command falls into the default case, where it is only
                    // logged.
                    switch (apiToNative) {
                        case "printLastVisit":
                            apiToNativePrintLastVisit();
                            break;
                        case "printSavedVisit":
                            apiToNativePrintSavedVisit();
                            break;
                        case "reader":
                            apiToNativeReader();
                            break;
                        default:
                            Log.w(TAG, "error value: " + apiToNative);
                            break;
                    }
                }
            });

            // Scripts run in the page in the order they are queued, so the getter above reads the
            // request before this call clears it, and each request is dispatched once.
            mainWebView.evaluateJavascript("KioskArrival.clearApiToNative()", null);
        }
    }

    /**
     * Falls back to the string resource when the page gives null or an empty string; for example,
     * "" with kiosk_qrcode_exit_title returns that resource's text, while "Exit" is returned
     * unchanged.
     */
    private String defaultValue(final String value, final int defValue) {
        return (value == null || value.isEmpty()) ? getString(defValue) : value;
    }

    /**
     * Asks the page for the current section, starts the scanner with that section as its title,
     * and then requests the translated scanner titles from the page.
     */
    private void apiToNativeReader() {
        Log.d(TAG, "apiToNativeReader");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SectionType = 'taking/exit'
            mainWebView.evaluateJavascript("KioskArrival.getSection()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            final String sectionType = AppUtils.clearJSvalue(value);
                            Log.d(TAG, "onReceiveValue, getSection() value: " + sectionType);

                            // The scanner receives the raw section value as its title, and it is
                            // started before any of the translation callbacks below have run.
                            startBarcodeScanner(sectionType);

                            // One-element arrays let the anonymous callbacks store results,
                            // because captured locals must be effectively final.
                            final String[] manualPinTitle = new String[1];
                            final String[] exitTitle = new String[1];
                            final String[] entranceTitle = new String[1];

                            mainWebView.evaluateJavascript("KioskAppTranslation.getTranslation().qrManualPin",
                                    new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(final String value) {
                                            String text = defaultValue(value, R.string.kiosk_qrcode_manual_pin_title);
                                            Log.d(TAG, "onReceiveValue, qrManualPin value: " + text);

                                            manualPinTitle[0] = text;
                                        }
                                    });

                            // Only the "exit" and "taking" sections have a matching translation
                            // lookup; any other value is only logged.
                            if (sectionType.equals("exit")) {
                                mainWebView.evaluateJavascript("KioskAppTranslation.getTranslation().qrExit",
                                        new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(final String value) {
                                                String text = defaultValue(value, R.string.kiosk_qrcode_exit_title);
                                                Log.d(TAG, "onReceiveValue, qrExit value: " + text);

                                                exitTitle[0] = text;
                                            }
                                        });
                            } else if (sectionType.equals("taking")) {
                                mainWebView.evaluateJavascript("KioskAppTranslation.getTranslation().qrTaking",
                                        new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(final String value) {
                                                String text = defaultValue(value, R.string.kiosk_qrcode_entrance_title);
                                                Log.d(TAG, "onReceiveValue, qrTaking value: " + text);

                                                entranceTitle[0] = text;
                                            }
                                        });
                            } else {
                                Log.w(TAG, "Not found sectionType: " + sectionType);
                            }
                        }
                    });
        } else {
            // On versions before KitKat, javascript: URLs run the expressions in the page, but no
            // result comes back to native code.
            mainWebView.loadUrl("javascript:KioskAppTranslation.getSection();");
            mainWebView.loadUrl("javascript:KioskAppTranslation.getTranslation().qrManualPin;");
            mainWebView.loadUrl("javascript:KioskAppTranslation.getTranslation().qrExit;");
            mainWebView.loadUrl("javascript:KioskAppTranslation.getTranslation().qrTaking;");
        }
    }

    /**
     * Reads the saved visitor's name, surname and PIN from the page; each result is only logged.
     */
    private void apiToNativePrintSavedVisit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mainWebView.evaluateJavascript("KioskArrival.getSavedName()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            Log.d(TAG, "onReceiveValue, getSavedName value: " + value);
                        }
                    });
            mainWebView.evaluateJavascript("KioskArrival.getSavedSurname()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            Log.d(TAG, "onReceiveValue, getSavedSurname value: " + value);
                        }
                    });
            mainWebView.evaluateJavascript("KioskArrival.getSavedPin()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            Log.d(TAG, "onReceiveValue, getSavedPin value: " + value);
                        }
                    });
        } else {
            mainWebView.loadUrl("javascript:KioskArrival.getSavedName();");
            mainWebView.loadUrl("javascript:KioskArrival.getSavedSurname();");
            mainWebView.loadUrl("javascript:KioskArrival.getSavedPin();");
        }
    }

    /**
     * Follows the same pattern as apiToNativePrintSavedVisit, using the page's getters for the
     * last visit.
     */
    private void apiToNativePrintLastVisit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mainWebView.evaluateJavascript("KioskArrival.getSavedLastName()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            Log.d(TAG, "apiToNativePrintLastVisit,getSavedLastName, value: " + value);
                        }
                    });
            mainWebView.evaluateJavascript("KioskArrival.getSavedLastSurname()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            Log.d(TAG, "apiToNativePrintLastVisit,getSavedLastSurname, value: " + value);
                        }
                    });
            mainWebView.evaluateJavascript("KioskArrival.getSavedLastPin()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            Log.d(TAG, "apiToNativePrintLastVisit,getSavedLastPin, value: " + value);
                        }
                    });
        } else {
            mainWebView.loadUrl("javascript:KioskArrival.getSavedLastName();");
            mainWebView.loadUrl("javascript:KioskArrival.getSavedLastSurname();");
            mainWebView.loadUrl("javascript:KioskArrival.getSavedLastPin();");
        }
    }

    private void runTimer() {
        Log.d(TAG, "runTimer");
        // The first tick comes one interval after resuming, not immediately.
        handler.postDelayed(runnable, interval);
    }

    @Subscribe
    public void onWebPagePageFinished(final WebPagePageFinishedEvent event) {
        Log.d(TAG, "onWebPagePageFinished, close loading dialog");

        // The WebView carried by the event replaces the field, so every later script targets that
        // instance.
        mainWebView = event.getView();

        // The isShowing check lets repeated page-finished events pass without dismissing twice;
        // after dismissal the polling loop starts querying the page.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Runs the page's testNfc function once each time loading finishes and logs what it
        // returns.
        mainWebView.evaluateJavascript(
                "javascript:" + "testNfc();",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String value) {
                        Log.d(TAG, "onWebPagePageFinished, testNfc return value: " + value);
                    }
                }
        );
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_barcode_scanner)
    public void onBarcodeBtnClick() {
        // Starts the scanner with the fixed title "barcode"; request code 100 is the same one
        // startBarcodeScanner uses.
        final Intent intent = new Intent(getActivity(), BarcodeScanningActivity.class);
        intent.putExtra("key_title", "barcode");
        startActivityForResult(intent, 100);
    }

    private void startBarcodeScanner(final String title) {
        final Intent intent = new Intent(getActivity(), BarcodeScanningActivity.class);
        intent.putExtra("key_title", title);
        startActivityForResult(intent, 100);
    }

    /**
     * Callback function for handling received event from NFC scanner.
     * Called when an NFC tag has been scanned.
     *
     * @param nfcTagData event with data from NFC
     */
    @Subscribe
    public void onNfcData(final NfcTagData nfcTagData) {
        Timber.d("onNfcData, nfcTagData: %s", nfcTagData);

        // When offline, the scan is not passed to the page, and a red snackbar reports the offline
        // state instead.
        if (NetworkUtils.isOnline(context)) {
            // JSONObject.quote turns the id and text into quoted, escaped string literals; for
            // example, id 04A1 and text Hi"x produce callNfc("04A1","Hi\"x").
            mainWebView.evaluateJavascript(
                    "javascript:callNfc(" + JSONObject.quote(nfcTagData.getId()) + ","
                            + JSONObject.quote(nfcTagData.getText()) + ");",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            Log.d(TAG, "onNfcData, callNfc(id, text) value: " + value);
                        }
                    }
            );
        } else {
            showSnackBar(R.string.network_error_offline_state, R.color.md_red_A400);
        }
    }
}
