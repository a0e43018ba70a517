// Stand-in for the app updater's update priorities; a server answer names one by its value.
package com.alibaba.android.update4mtl;

public enum UpdatePriority {
    PRI_NORMAL_TYPE,
    FORCE_TYPE,
    FORCE_WHEN_WIFI_TYPE,
    NOT_DISTURB_A_TYPE,
    NOT_DISTURB_B_TYPE,
    SILENT_TYPE,
    SILENT_A_TYPE,
    SILENT_B_TYPE;

    public String getValue() {
        return name();
    }
}
