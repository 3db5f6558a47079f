/*
 * Sorts the active network into Wi-Fi, mobile or not connected and builds user-facing status
 * strings from it. getNetworkType does the sorting. Each string builder calls it once and then
 * reads Wi-Fi details from WifiStrengthUtils, or mobile details from MobileStrengthUtils and
 * TelephonyManager. isOnline checks the active network separately and does not use the type codes.
 */
package sk.bralaren.kiosk.visits.connectivity.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import sk.bralaren.kiosk.visits.R;
import sk.bralaren.kiosk.visits.connectivity.mobile.MobileStrengthUtils;
import sk.bralaren.kiosk.visits.connectivity.wifi.WifiStrengthUtils;

public class NetworkUtils {

    private static final String CLASS_TAG = "NetworkUtil";

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Shared static result of the last classification; it is written only when an active network
     * exists and is returned straight after being set.
     */
    private static int type;

    public static int getNetworkType(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // isConnected is only logged; classification goes by network type even when that network
        // is still connecting or not connected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        Log.i(CLASS_TAG, "isConnected: " + isConnected);
        if (activeNetwork != null) { // an active network exists
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    Log.i(CLASS_TAG, "TYPE_WIFI connection");
                    type = TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    Log.i(CLASS_TAG, "TYPE_MOBILE connection");
                    type = TYPE_MOBILE;
                    break;
                default:
                    // Transports other than Wi-Fi and mobile, such as Ethernet, are reported as
                    // TYPE_NOT_CONNECTED.
                    Log.i(CLASS_TAG, "Undefined connection, type: " + activeNetwork.getType());
                    type = TYPE_NOT_CONNECTED;
            }
        } else {
            return TYPE_NOT_CONNECTED;
        }

        return type;
    }

    /**
     * getNetworkType returns only the three codes, so one branch always sets the message.
     */
    public static String getNetworkTypeMsg(Context context) {
        String networkMsg = null;

        int networkType = getNetworkType(context);
        if (networkType == TYPE_WIFI) {
            networkMsg = context.getString(R.string.network_wifi_data_enabled);
        } else if (networkType == TYPE_MOBILE) {
            networkMsg = context.getString(R.string.network_mobile_data_enabled);
        } else if (networkType == TYPE_NOT_CONNECTED) {
            networkMsg = context.getString(R.string.network_error_no_internet_connection);
        }

        return networkMsg;
    }

    public static String getNetworkStatus(Context context) {

        String status = null;

        int networkType = getNetworkType(context);

        if (networkType == TYPE_WIFI) {

            String wifiName = WifiStrengthUtils.getName(context);
            int wifiSignalStrengthPercentage;
            int wifiLinkSpeedMbps;

            wifiSignalStrengthPercentage = WifiStrengthUtils.getSignalStrengthInPercentage(context);
            wifiLinkSpeedMbps = WifiStrengthUtils.getLinkSpeed(context);

            // Four lines: the Wi-Fi enabled text, network name, signal percent with "%" and link
            // speed with "Mbps".
            status =
                    context.getString(R.string.network_wifi_data_enabled)
                            + "\n" + wifiName
                            + "\n" + wifiSignalStrengthPercentage + "%"
                            + "\n" + wifiLinkSpeedMbps + "Mbps";

        } else if (networkType == TYPE_MOBILE) {
            String mobileNetworkTypeName = MobileStrengthUtils.getMobileNetworkTypeName(context);
            String networkTypeName = MobileStrengthUtils.getNetworkTypeName(context);
            // Second line joins technology and generation, for example "LTE - 4G".
            status =
                    context.getString(R.string.network_mobile_data_enabled)
                            + "\n" + networkTypeName+ " - " + mobileNetworkTypeName;

        } else if (networkType == TYPE_NOT_CONNECTED) {
            // Uses a different not-connected string resource from the one in getNetworkTypeMsg.
            status = context.getString(R.string.network_not_connected_internet);
        }

        return status;
    }

    /**
     * Same branches as getNetworkStatus, but each line is prefixed with a label ("Status: ",
     * "Name: ", and so on), and the mobile case adds the operator name.
     */
    public static String getNetworkTextInfo(Context context) {

        String statusInfo = null;

        int networkType = getNetworkType(context);

        if (networkType == TYPE_WIFI) {
            String wifiName = WifiStrengthUtils.getName(context);
            int wifiSignalStrengthPercentage;
            int wifiLinkSpeedMbps;
            wifiSignalStrengthPercentage = WifiStrengthUtils.getSignalStrengthInPercentage(context);
            wifiLinkSpeedMbps = WifiStrengthUtils.getLinkSpeed(context);
            statusInfo ="Status: " +
                    context.getString(R.string.network_wifi_data_enabled) + "\n" +
                    "Name: " + wifiName + "\n" +
                    "Strength: "+ wifiSignalStrengthPercentage + "%\n" +
                    "Speed: "+ wifiLinkSpeedMbps + "Mbps";

        } else if (networkType == TYPE_MOBILE) {
            String mobileNetworkTypeName = MobileStrengthUtils.getMobileNetworkTypeName(context);
            String networkTypeName = MobileStrengthUtils.getNetworkTypeName(context);

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The numeric operator code is only logged; only the operator name goes into the text.
            String operator = tm.getNetworkOperator();
            String operatorName = tm.getNetworkOperatorName();

            Log.i(CLASS_TAG, "onSignalStrengthsChanged, operator:"
                    + operator + ", operatorName: " + operatorName);

            statusInfo ="Status: " +
                    context.getString(R.string.network_mobile_data_enabled) + "\n" +
                    "Name: " + networkTypeName+ " - " + mobileNetworkTypeName + "\n" +
                    "Operator: " + operatorName;

        } else if (networkType == TYPE_NOT_CONNECTED) {
            statusInfo = "Status: " +
                    context.getString(R.string.network_not_connected_internet);
        }

        return statusInfo;
    }

    /**
     * Counts a connecting network as online and accepts any transport, so this can return true
     * while getNetworkType reports TYPE_NOT_CONNECTED for an unlisted type.
     */
    public static boolean isOnline(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
