/*
 * Launcher activity that places MainFragment on a first start. Only while resumed, it registers
 * with the event bus and, when the device has an NFC adapter, claims foreground dispatch. onPause
 * releases the two in reverse order. Network errors posted on the bus while it is in front are
 * passed to showNetworkError.
 */
package sk.bralaren.kiosk.visits;

import android.os.Bundle;

import com.squareup.otto.Subscribe;

import sk.bralaren.kiosk.visits.app.otto.BusProvider;
import sk.bralaren.kiosk.visits.app.otto.events.NetworkErrorEvent;
import sk.bralaren.kiosk.visits.fragments.enums.FragmentTag;
import sk.bralaren.kiosk.visits.fragments.main.MainFragment;

/**
 * The launcher: shows the kiosk page and, while in front, takes the NFC tags that are discovered.
 */
public class MainActivity extends BaseActivity {

    public static String CURRENT_TAG = FragmentTag.MAIN.getTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has already restored the fragment, so it is placed
        // only when there is no saved state.
        if (savedInstanceState == null) {
            replaceFragment(MainFragment.newInstance(), false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        if (mNfcAdapter != null) {
            setupForegroundDispatch(this, mNfcAdapter);
        }
    }

    @Override
    protected void onPause() {
        if (mNfcAdapter != null) {
            stopForegroundDispatch(this, mNfcAdapter);
        }
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onNetworkError(NetworkErrorEvent networkError) {
        showNetworkError(networkError);
    }
}
