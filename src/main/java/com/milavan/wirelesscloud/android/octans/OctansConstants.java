/*
 * Holds fixed string keys: two topic names, a group key and a service id.
 */
package com.milavan.wirelesscloud.android.octans;

public class OctansConstants {

    public static final String KEY_ZPB_TOPIC = "trail_zpb_up";
    public static final String KEY_YBB_TOPIC = "trail_ybb_up";

    public static final String KEY_GROUP_KEY = "zpb_android_v1";

    public static final String KEY_SERVICE_ID = "dorado";

}
