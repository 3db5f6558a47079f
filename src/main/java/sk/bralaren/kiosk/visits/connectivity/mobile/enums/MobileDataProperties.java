/*
 * Lists mobile data properties, each pairing a string resource id for its label with an optional
 * unit suffix. The label is resolved only when getName is called with a Context.
 */
package sk.bralaren.kiosk.visits.connectivity.mobile.enums;

import android.content.Context;

import sk.bralaren.kiosk.visits.R;

public enum MobileDataProperties {

    OPERATOR_NAME(R.string.prop_mobile_data_operator_name, null),
    MOBILE_NETWORK_TYPE_NAME(R.string.prop_mobile_data_mobile_netwrok_type_name, null),
    NETWORK_TYPE_NAME(R.string.prop_mobile_data_network_type_name, null),
    PERCENTAGE(R.string.prop_mobile_data_percentage, "%"),
    DBM(R.string.prop_mobile_data_dbm, "dBm"),
    ASU(R.string.prop_mobile_data_asu, "asu"),
    ROAMING(R.string.prop_mobile_data_roaming_status, null);

    private final int name;  // res id
    private final String unit;

    MobileDataProperties(int name, String unit) {
        this.name = name;
        this.unit = unit;
    }

    public String getName(Context context) {
        return context.getString(name);
    }

    /**
     * Null for OPERATOR_NAME, MOBILE_NETWORK_TYPE_NAME, NETWORK_TYPE_NAME and ROAMING, which carry
     * no unit.
     */
    public String getUnit() {
        return unit;
    }
}
