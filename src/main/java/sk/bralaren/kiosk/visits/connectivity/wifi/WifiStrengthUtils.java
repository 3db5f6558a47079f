package sk.bralaren.kiosk.visits.connectivity.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Readings of the current Wi-Fi connection.
 */
public class WifiStrengthUtils {

    private static WifiInfo getConnectionInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * The SSID without the quotes that Android puts around a UTF-8 name.
     */
    public static String getName(Context context) {
        return getConnectionInfo(context).getSSID().replace("\"", "");
    }

    public static int getSignalStrengthInPercentage(Context context) {
        return WifiManager.calculateSignalLevel(getConnectionInfo(context).getRssi(), 101);
    }

    /**
     * In Mbps, WifiInfo.LINK_SPEED_UNITS.
     */
    public static int getLinkSpeed(Context context) {
        return getConnectionInfo(context).getLinkSpeed();
    }
}
