/*
 * Classifies the phone's current cellular network and converts a SignalStrength reading into ASU,
 * dBm and percent. Two mappings run on the same TelephonyManager network type code: one gives a
 * generation label (2G/3G/4G) and one gives the technology name. The percent method builds on the
 * ASU method, so both apply the same GSM-only filtering. Callers supply the TelephonyManager and
 * SignalStrength; no state is kept between calls except the public constants.
 */
package sk.bralaren.kiosk.visits.connectivity.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import timber.log.Timber;

public class MobileStrengthUtils {

    private static String CLASS_TAG = "MobileStrengthUtils";
    /**
     * Divisor for the percent conversion; 31 asu is the top of the GSM range and maps to 100%.
     */
    public static int MAX_SIGNAL_ASU_VALUE = 31;
    public static final String MOBILE_NETWORK_TYPE_2G = "2G";
    public static final String MOBILE_NETWORK_TYPE_3G = "3G";
    public static final String MOBILE_NETWORK_TYPE_4G = "4G";
    /**
     * GSM strength reports 99 when the level is unknown; every method here turns it into 0 instead
     * of a real value.
     */
    public static final int UNKNOW_CODE = 99;

    public static String getMobileNetworkTypeName(Context c) {

        String mobileNetworkTypeName = "Unknown";

        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = tm.getNetworkType();
        Timber.d("TELEPHONY_SERVICE networkType: " + networkType);

        // Codes not listed below, including NETWORK_TYPE_UNKNOWN, leave the result as "Unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:    // 2G
            case TelephonyManager.NETWORK_TYPE_EDGE:    // 2G
            case TelephonyManager.NETWORK_TYPE_IDEN:    // 2G
            case TelephonyManager.NETWORK_TYPE_CDMA:    // 2G (uses CDMA technology)
            case TelephonyManager.NETWORK_TYPE_1xRTT:   // 2G
                mobileNetworkTypeName = MOBILE_NETWORK_TYPE_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:    // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A:  // 3G
            case TelephonyManager.NETWORK_TYPE_HSDPA:   // 3G
            case TelephonyManager.NETWORK_TYPE_HSUPA:   // 3G
            case TelephonyManager.NETWORK_TYPE_HSPA:    // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B:  // 3G
            case TelephonyManager.NETWORK_TYPE_EHRPD:   // 3G
            case TelephonyManager.NETWORK_TYPE_HSPAP:   // 3G
                mobileNetworkTypeName = MOBILE_NETWORK_TYPE_3G;
                break;

            case TelephonyManager.NETWORK_TYPE_LTE:     // 4G
                mobileNetworkTypeName = MOBILE_NETWORK_TYPE_4G;
                break;

            default:
                break;
        }

        // Logging only: the active network details do not affect the result, and nothing is logged
        // when there is no active network.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) Timber.d("CONNECTIVITY_SERVICE type[" + info.getType() + "]: " + info.getTypeName() + ", subType[" + info.getSubtype()
                + "]: " + info.getSubtypeName() + ", detailedState: " + info.getDetailedState());

        return mobileNetworkTypeName;
    }

    /**
     * Reads the same network type code as getMobileNetworkTypeName but returns the technology
     * name, so HSPA gives "HSPA" here and "3G" there; NetworkUtils joins the two as "HSPA - 3G".
     */
    public static String getNetworkTypeName(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "EHRPD";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO_0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO_A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDO_B";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPAP";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "IDEN";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                break;
        }

        return "Unknown";
    }

    public static String getOperatorName(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkOperatorName();
    }

    /**
     * calculate signal strength in ASU
     *
     * @param tm
     * @param signalStrength
     */
    public static int getSignalStrengthInAsu(TelephonyManager tm, SignalStrength signalStrength) {
        // Stays 0 when signalStrength is null, the phone is not GSM, or the reading is not GSM or
        // is the unknown code, so 0 also means no usable reading.
        int signalStrengthInASU = 0;
        // getGsmSignalStrength() ---> range 0-31 [asu]
        if (signalStrength != null) {
            // All three checks must pass: a GSM phone type, a reading in GSM format, and a known
            // level.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && signalStrength.isGsm()
                    && signalStrength.getGsmSignalStrength() != UNKNOW_CODE) {
                signalStrengthInASU = signalStrength.getGsmSignalStrength();
                // Logs the dBm value with the same formula that getSignalStrengthIndBm uses.
                Timber.d("GSM gsmSignalStrength dBm: " + (signalStrengthInASU * 2 - 113) + " = ASU: " + signalStrengthInASU + "asu");
            }
        }
        return signalStrengthInASU;
    }

    /**
     * @param tm             TelephonyManger
     * @param signalStrength SignalStrength
     * @return signal strength in dBm
     */
    public static int getSignalStrengthIndBm(TelephonyManager tm, SignalStrength signalStrength) {
        // Stays 0 when signalStrength is null or the GSM reading is the unknown code. Real readings
        // are negative: 15 asu gives 15 * 2 - 113 = -83 dBm.
        int signalStrengthIndBm = 0;
        // getGsmSignalStrength() ---> range 0-31 [asu]
        if (signalStrength != null) {
            // GSM phone with a GSM reading: the unknown code 99 becomes 0 rather than 99 * 2 - 113
            // = 85 dBm.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && signalStrength.isGsm()) {
                int gsmSignalStrengthInASU = signalStrength.getGsmSignalStrength();
                signalStrengthIndBm = gsmSignalStrengthInASU == UNKNOW_CODE ? 0 : (gsmSignalStrengthInASU * 2) - 113;  // dBm = (asu * 2) - 113
                Timber.d("GSM gsmSignalStrength dBm: " + signalStrengthIndBm + " = ASU: " + gsmSignalStrengthInASU + "asu");
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA readings are already in dBm and are returned as reported.
                signalStrengthIndBm = signalStrength.getCdmaDbm();
                Timber.d("CDMA signalStrength = " + signalStrengthIndBm + "dBm");
            } else {
                // Reached by phone types other than GSM and CDMA, and also by a GSM phone whose
                // reading is not in GSM format; both get the EVDO dBm value.
                int evdoDbm = signalStrength.getEvdoDbm();
                signalStrengthIndBm = evdoDbm;
                Timber.d("PhoneType: " + tm.getPhoneType() + ", evdoSignalStrength: " + evdoDbm + "dBm");
            }
        }
        return signalStrengthIndBm;
    }

    /**
     * return signal strenth in percent
     *
     * @param tm
     * @param signalStrength
     * @return
     */
    public static int getSignalStrengthInPercent(TelephonyManager tm, SignalStrength signalStrength) {
        int signalStrengthInPercent = 0;
        if (signalStrength != null) {
            // Only a GSM ASU above 0 produces a percentage, so CDMA phones, unknown readings and 0
            // asu all give 0%.
            int strengthInASU = getSignalStrengthInAsu(tm, signalStrength);
            if (strengthInASU > 0) {
                if (signalStrength.isGsm()) {
                    // The float cast keeps the division from truncating to 0; 20 asu gives 20 / 31
                    // = 0.645, times 100 = 64.5, which the int cast truncates to 64.
                    signalStrengthInPercent = (int) ((strengthInASU / (float) MAX_SIGNAL_ASU_VALUE) * 100);
                }
            }
        }

        return signalStrengthInPercent;
    }
}
