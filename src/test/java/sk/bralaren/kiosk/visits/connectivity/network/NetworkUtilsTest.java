/*
 * Sets up Robolectric's connectivity, Wi-Fi and telephony shadows and checks the text NetworkUtils
 * builds for a Wi-Fi connection, a mobile connection and no connection. It also checks the unit
 * and label of two MobileDataProperties.
 */
package sk.bralaren.kiosk.visits.connectivity.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import sk.bralaren.kiosk.visits.connectivity.mobile.enums.MobileDataProperties;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void connect(int type) {
        // Marks a connected, available network of the given type, with subtype 0, as the active
        // network.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    @Test
    public void wifiStatusNamesTheNetworkItsStrengthAndSpeed() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Quoted like a real SSID, so the expected name Kiosk shows the quotes removed.
        shadowOf(wifi).setSSID("\"Kiosk\"");
        shadowOf(wifi).setLinkSpeed(65);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Makes calculateSignalLevel return half of its top level; with 101 levels that is 50,
        // shown as 50%.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        connect(ConnectivityManager.TYPE_WIFI);

        assertEquals(NetworkUtils.TYPE_WIFI, NetworkUtils.getNetworkType(app));
        // Status lines hold the type, name, strength and speed in Mbps joined by newlines, and the
        // text info labels each one.
        assertEquals("Wi-Fi\nKiosk\n50%\n65Mbps", NetworkUtils.getNetworkStatus(app));
        assertEquals("Status: Wi-Fi\nName: Kiosk\nStrength: 50%\nSpeed: 65Mbps", NetworkUtils.getNetworkTextInfo(app));
    }

    @Test
    public void mobileStatusNamesTheRadioAndItsGeneration() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        connect(ConnectivityManager.TYPE_MOBILE);

        assertEquals("Mobile data\nHSPA - 3G", NetworkUtils.getNetworkStatus(app));
        assertEquals(app.getString(sk.bralaren.kiosk.visits.R.string.network_mobile_data_enabled),
                NetworkUtils.getNetworkTypeMsg(app));
        assertEquals("dBm", MobileDataProperties.DBM.getUnit());
        assertEquals("Operator", MobileDataProperties.OPERATOR_NAME.getName(app));
    }

    @Test
    public void withoutANetworkItIsNotConnected() {
        // A null active network counts as not connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(NetworkUtils.TYPE_NOT_CONNECTED, NetworkUtils.getNetworkType(app));
        assertEquals("Not connected to the internet", NetworkUtils.getNetworkStatus(app));
        assertEquals("No internet connection", NetworkUtils.getNetworkTypeMsg(app));
        assertFalse(NetworkUtils.isOnline(app));
    }
}
