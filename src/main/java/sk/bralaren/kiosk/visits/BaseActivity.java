/*
 * Base activity that gives its subclasses keyboard toggling, fragment swapping, network error
 * toasts, snackbars and NFC tag reading. onCreate fills the shared fields (application context,
 * vibrator, handler, data directory) and then calls initNfc, which passes the launch intent to
 * handleIntent. Later tags arrive through onNewIntent, for example when setupForegroundDispatch
 * has routed them back to the same activity. handleIntent accepts NDEF text/plain intents, or tech
 * intents whose tag supports Ndef, and starts an NdefReaderTask. That task vibrates, decodes the
 * first readable text record off the UI thread, and posts the resulting NfcTagData on the bus.
 */
package sk.bralaren.kiosk.visits;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import sk.bralaren.kiosk.visits.api.dto.nfc.NfcTagData;
import sk.bralaren.kiosk.visits.api.formatters.DateFormater;
import sk.bralaren.kiosk.visits.app.otto.BusProvider;
import sk.bralaren.kiosk.visits.app.otto.events.NetworkErrorEvent;

import timber.log.Timber;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Holds the application's private data directory path once onCreate has run; it is null before
     * that.
     */
    protected String ANDROID_DATA_DIR;
    public final static String MIME_TEXT_PLAIN = "text/plain";
    /**
     * Created in onCreate on the thread that runs onCreate, so replaceFragment can only post work
     * after onCreate has run.
     */
    private Handler mHandler;
    protected Context mContext;
    protected NfcAdapter mNfcAdapter;
    protected Vibrator vibrator;
    /**
     * Records only what showKeyboard and hideKeyboard last did, not the real state of the input
     * method.
     */
    protected boolean keyboardShown;
    protected View rootView;
    protected Snackbar snackbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Toasts in showNetworkError use this application context rather than the activity.
        mContext = getApplicationContext();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mHandler = new Handler();

        ANDROID_DATA_DIR = getApplicationInfo().dataDir;
        Log.i(TAG, "ANDROID_DATA_DIR: " + ANDROID_DATA_DIR);

        // Runs last, so the vibrator and other fields used by a reader task started from the
        // launch intent are already set.
        initNfc();
    }


    public void showKeyboard(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so a keyboard that is already visible may be
        // hidden, yet the flag is set to true either way.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        keyboardShown = true;
        Log.d(TAG, "showKeyboard, keyboardShown: " + keyboardShown );
    }


    public void hideKeyboard(Context context) {
        try {
            // The window mode keeps the keyboard hidden on later focus changes. The explicit hide
            // and the flag reset happen only when a focused view with a window token exists.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                keyboardShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "hideKeyboard, keyboardShown: " + keyboardShown );
    }



    /**
     * Replaces the current fragment on the main thread handler
     *
     * @param fragment
     * @param addToBackStack
     */
    public void replaceFragment(final Fragment fragment, final boolean addToBackStack) {
        Log.d(TAG, "replaceFragment, fragment: " + fragment.getClass().toString() + ", addToBackStack: " + addToBackStack);
        // Posting defers the transaction to a later pass of the handler's looper instead of
        // running it inside the caller.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "replaceFragment - run: " + getCurrentTag());
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Any fragment already carrying the shared tag is removed before the replace, so
                // two fragments never hold that tag at once.
                Fragment toRemove = getSupportFragmentManager().findFragmentByTag(MainActivity.CURRENT_TAG);
                if (toRemove != null) {
                    fragmentTransaction.remove(toRemove);
                }

                fragmentTransaction.replace(R.id.content_main, fragment, MainActivity.CURRENT_TAG);
                // The back stack entry is named with the same tag, so popping restores the
                // fragment that was replaced.
                if (addToBackStack)
                    fragmentTransaction.addToBackStack(MainActivity.CURRENT_TAG);
                fragmentTransaction.commit();
            }
        };

        mHandler.post(mPendingRunnable);
    }


    protected Fragment getCurrentFragment() {
        // Looks the fragment up by container id, whereas replaceFragment looks it up by tag.
        return getSupportFragmentManager().findFragmentById(R.id.content_main);
    }


    /**
     * Log current Tag for refresh purpose
     *
     * @return
     */
    public String getCurrentTag() {
        // The leading ", " lets the result be appended to other log lines, as replaceFragment
        // does.
        return ", CURRENT_TAG: " + MainActivity.CURRENT_TAG;

    }


    /*
     * Common error for all network/server errors
     */
    protected void showNetworkError(NetworkErrorEvent networkError) {
        // If neither an exception nor a message is present, the toast shows an empty string.
        String msg = "";
        if (networkError.getExp() != null) {
            // For example, code 500, message "Internal" and exception message "timeout" give
            // "500-Internal - timeout", which is formatted into the server error string together
            // with the URL.
            String error = networkError.getCode() + "-" + networkError.getMessage() + " - " + networkError.getExp().getMessage();
            msg = String.format(getString(R.string.error_server_url), error, networkError.getUrl());
        } else if (networkError.getMessage() != null) {
            msg = getString(R.string.settings_server_local_title_msg_3) + "\n\nURL: " + networkError.getUrl();
            if (networkError.getCode() != null && networkError.getMessage() != null)
                msg = msg + "\n\nError: " + networkError.getCode() + " - " + networkError.getMessage();
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        Timber.w("showNetworkError, msg: %s", msg);
    }


    /**
     * color is a color resource id, not an ARGB value, because it is resolved through
     * getResources().getColor.
     */
    public void showSnackBar(int msgId, int color) {

        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();

        // Declared locally, so this bar is not stored in the field, and the dismiss check above
        // only sees bars created by showSnackbar.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msgId, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(color));

        snackbar.show();
    }


    protected void showSnackbar(String msg) {
        // check if shown and dismiss
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();

        // An indefinite bar stays until OK is tapped or a later call dismisses it.
        snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("snackbar action click");
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.YELLOW);

        //callback to get all events
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (event == DISMISS_EVENT_TIMEOUT)
                    Timber.d("snackbar dismissed");
            }

            @Override
            public void onShown(Snackbar snackbar) {
                Timber.d("snackbar onShown");
            }
        });
        snackbar.show();
    }


    /**
     * Init NFC, if not activated show message, if nfc tag intent - handle intent
     */
    public void initNfc() {
        Timber.d("initNfc");
        // Check for available NFC Adapter
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            Timber.i(getString(R.string.device_nfc_not_supported));
            return;
        }
        // nfc not activated
        if (!mNfcAdapter.isEnabled()) {
            Toast.makeText(this, getString(R.string.device_nfc_not_activated), Toast.LENGTH_LONG).show();
        }
        // The activity may have been started by an NFC tag, so check the starting intent as well
        handleIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent");
        handleIntent(intent);
    }


    /**
     * Handles incoming Intent, from incoming NFC activity
     *
     * @param intent
     */
    public void handleIntent(Intent intent) {
        // The action may be null; calling equals on the constants keeps that case safe and lets it
        // fall through to doing nothing.
        String action = intent.getAction();
        Timber.d("handleIntent - action: " + action);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Timber.d("ACTION_NDEF_DISCOVERED");
            String type = intent.getType();

            if (MIME_TEXT_PLAIN.equals(type)) {
                Timber.d("type: " + MIME_TEXT_PLAIN);
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                // bin2hex needs a non-null array, so this line expects the intent to carry
                // EXTRA_ID.
                byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
                Timber.d("handleIntent, tagId: " + bin2hex(tagId));
                // Each tag gets a new task, because an AsyncTask instance can execute only once.
                new NdefReaderTask().execute(tag);

            } else {
                Timber.d("NFC_TAG_TEXT - Wrong mime type: " + type);
            }

        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Timber.d("ACTION_TECH_DISCOVERED");
            // In case we would still use the Tech Discovered Intent
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // The tag is started only if its tech list contains android.nfc.tech.Ndef, and at most
            // once because of the break.
            String[] techList = tag.getTechList();
            String searchedTech = Ndef.class.getName();

            for (String tech : techList) {
                if (searchedTech.equals(tech)) {
                    new NdefReaderTask().execute(tag);
                    break;
                }
            }
        }
    }


    /**
     * Background task for reading the data. Do not block the UI thread while reading.
     */
    public class NdefReaderTask extends AsyncTask<Tag, Void, NfcTagData> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Timber.i("onPreExecute NdefReaderTask");
            // The 300 ms vibration runs on the UI thread as feedback before any reading begins.
            vibrator.vibrate(300);
        }


        @Override
        protected NfcTagData doInBackground(Tag... params) {
            Tag tag = params[0];
            byte[] tagId = tag.getId();
            Timber.i("doInBackground - NFC UID: " + bin2hex(tagId).toLowerCase());
            Ndef ndef = Ndef.get(tag);
            if (ndef == null) {
                // NDEF is not supported by this Tag.
                return null;
            }

            // The cached message is the one read when the tag was discovered, so no connect or I/O
            // is needed here.
            NdefMessage ndefMessage = ndef.getCachedNdefMessage();
            if (ndefMessage == null) {
                // Tag holds no NDEF message
                return null;
            }
            NdefRecord[] records = ndefMessage.getRecords();
            // Returns on the first well-known text record that decodes; malformed records and
            // other types are skipped.
            for (NdefRecord ndefRecord : records) {
                if (ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
                    try {
                        String tagData = readText(ndefRecord);
                        if (tagData == null) {
                            Timber.w("NFC_TAG_TEXT - Malformed text record");
                            continue;
                        }
                        String tagUid = bin2hex(tagId).toLowerCase();
                        // The category is the text before the first underscore, lowercased;
                        // "Visitor_42" gives "visitor", and text without an underscore is used
                        // whole.
                        String tagCategory = tagData.split("_")[0].toLowerCase();
                        // The timestamp records when the tag was read, not anything stored on the
                        // tag.
                        String createdAt = DateFormater.DT_FORMATER_YMDHMS.format(new Date(System.currentTimeMillis()));
                        return new NfcTagData(tagUid, tagData, tagCategory, createdAt);

                    } catch (UnsupportedEncodingException e) {
                        //Unsupported Encoding of this Payload
                        Timber.e("NFC_TAG_TEXT - Unsupported Encoding: %s", e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            // Null is returned when there is no text record, or none of them decodes.
            return null;
        }


        @Override
        protected void onPostExecute(NfcTagData nfcTagData) {
            Timber.i("onPostExecute NdefReaderTask");
            Timber.i("onPostExecute nfcTagData: " + nfcTagData);
            // onPostExecute runs on the UI thread, so subscribers receive the data there; a null
            // result is only logged.
            if (nfcTagData != null) {
                BusProvider.getInstance().post(nfcTagData);
            } else {
                Timber.w(getString(R.string.nfc_wrong));
            }
        }
    }





    /**
     * @param activity The corresponding {@link Activity} requesting to stop the foreground dispatch.
     * @param adapter  The {@link NfcAdapter} used for the foreground dispatch.
     */
    public static void stopForegroundDispatch(final Activity activity, NfcAdapter adapter) {
        Timber.i("stopForegroundDispatch");
        // Android requires this call while the activity is still resumed, before onPause
        // completes.
        adapter.disableForegroundDispatch(activity);
    }


    /**
     * @param activity The corresponding {@link Activity} requesting the foreground dispatch.
     * @param adapter  The {@link NfcAdapter} used for the foreground dispatch.
     */
    public static void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {
        Timber.i("setupForegroundDispatch");
        // SINGLE_TOP delivers the tag to the existing top instance through onNewIntent instead of
        // creating a new activity.
        final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);
        IntentFilter[] filters = new IntentFilter[1];
        // The empty tech list adds no tech-based matching, so only the single filter below
        // applies.
        String[][] techList = new String[][]{};
        // Only NDEF text/plain tags are dispatched to the foreground activity
        filters[0] = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        filters[0].addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filters[0].addDataType(MIME_TEXT_PLAIN);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The checked exception is rethrown unchecked; the MIME type is a fixed constant.
            throw new RuntimeException("Check your mime type.");
        }
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
    }


    /**
     * Reads Text from Record.
     *
     * @param ndefRecord with Type RTD_TEXT
     * @return the Text, or null if the payload is too short for its status byte
     * @throws UnsupportedEncodingException
     */
    private String readText(NdefRecord ndefRecord) throws UnsupportedEncodingException {
        /*
         * Text Record Type Definition status byte:
         *
         * bit_7 defines encoding
         * bit_6 reserved for future use, must be 0
         * bit_5..0 length of IANA language code
         */
        //Get the Payload of the Records
        byte[] payload = ndefRecord.getPayload();
        // An empty payload has no status byte, so null tells the caller to skip the record.
        if (payload == null || payload.length == 0) {
            return null;
        }
        /*
         * Bit_7 of the Status Byte selects UTF-8 or UTF-16
         */
        String textEncoding = ((payload[0] & 0x80) == 0) ? "UTF-8" : "UTF-16";
        // The low six bits give the language code length; status byte 0x02 with "en" means the
        // text starts at index 3, and 0x82 selects UTF-16 instead.
        int languageCodeLength = payload[0] & 0x3F;
        // This guard stops a length that runs past the payload; for example, status 0x05 on a
        // 4-byte payload gives 6 > 4 and returns null.
        if (languageCodeLength + 1 > payload.length) {
            return null;
        }
        // When the payload holds only the status byte and the language code, the result is an
        // empty string.
        return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
    }


    /**
     * Convert byte array to hex String
     *
     * @param b byte array from nfc tag, tagUID
     * @return
     */
    protected static String bin2hex(byte[] b) {
        // BigInteger(1, b) reads the bytes as unsigned, and the width of two digits per byte
        // restores leading zeros; {0x04, 0xA1} gives "04A1". A null array throws.
        return String.format("%0" + (b.length * 2) + "X", new BigInteger(1, b));
    }


    protected boolean isPermissionGranted(int[] grantResults) {
        // Only the first result is checked; an empty array, for example from an interrupted
        // request, counts as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }


}
