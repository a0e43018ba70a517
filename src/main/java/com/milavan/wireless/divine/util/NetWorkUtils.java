/*
 * Static helpers that turn ConnectivityManager and NetworkInfo data into short connectivity
 * answers, and keep no state of their own. Several separate schemes live side by side, and their
 * results differ for the same network. The first gives raw numeric type codes, with -9 for no
 * connection. The second maps lower-cased type and subtype names to the NetWork strings 2g, 3g or
 * 4g. The third probes Wi-Fi and then mobile and returns wifi or gprs. The fourth maps numeric
 * subtype codes to the NET_TYPE_ strings. Callers must pick one scheme and compare only against
 * that scheme's constants.
 */
package com.milavan.wireless.divine.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

public class NetWorkUtils {

    // wifi
    public static final String NET_TYPE_WIFI = "wifi";
    // 2g
    public static final String NET_TYPE_2G = "2g";
    // 3g
    public static final String NET_TYPE_3G = "3g";
    // other
    public static final String NET_TYPE_OTHER = "net";

    /**
     * True whenever getNetworkType yields a real type. ConnectivityManager's public type
     * constants, such as TYPE_MOBILE (0) and TYPE_WIFI (1), are non-negative, while the
     * no-connection sentinel is -9.
     */
    public static boolean isAvailable(Context context) {
        if (getNetworkType(context) >= 0) {
            return true;
        } else {
            return false;
        }
    }
    public static int getNetworkType(Context context) {
        // "connectivity" is the string value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        if(cm != null) {
            NetworkInfo an = cm.getActiveNetworkInfo();
            // All three checks must hold. A network that is only CONNECTING fails isConnected and
            // therefore yields -9.
            if(an != null && an.isConnected() && an.getState() == NetworkInfo.State.CONNECTED) {
                return an.getType();
            }
        }

        // -9 is the no-usable-network sentinel, and isAvailable treats any negative result as
        // unavailable.
        return -9;
    }


    /**
     * Compared against the lower-cased getTypeName in getNetWork; for example, "MOBILE" becomes
     * "mobile".
     */
    private static final String MOBILE = "mobile";

    private static final String WIFI = "wifi";

    /**
     * Holds the same text as NetWork.TYPE_NONE, so callers can compare getNetWork results against
     * either constant.
     */
    public static final String NONE = "none";

    /**
     * Network type names returned by getNetWork.
     */
    public interface NetWork {
        /**
         * 2G
         */
        String TYPE_2G = "2g";
        /**
         * 3G
         */
        String TYPE_3G = "3g";
        /**
         * 4G
         */
        String TYPE_4G = "4g";
        /**
         * wifi
         */
        String TYPE_WIFI = "wifi";
        /**
         * none
         */
        String TYPE_NONE = "none";
    }

    /** Current network is GSM */
    private static final String NETWORK_TYPE_GSM = "gsm";
    /** Current network is GPRS */
    private static final String NETWORK_TYPE_GPRS = "gprs";
    /** Current network is EDGE */
    private static final String NETWORK_TYPE_EDGE = "edge";
    /** Current network is UMTS */
    private static final String NETWORK_TYPE_UMTS = "umts";
    /** Current network is CDMA: Either IS95A or IS95B */
    private static final String NETWORK_TYPE_CDMA = "cdma";
    /** Current network is EVDO revision 0 */
    private static final String NETWORK_TYPE_EVDO_0 = "evdo0";
    /** Current network is EVDO revision A */
    private static final String NETWORK_TYPE_EVDO_A = "evdoa";
    /** Current network is 1xRTT */
    private static final String NETWORK_TYPE_1xRTT = "1xrtt";
    /** Current network is HSDPA */
    private static final String NETWORK_TYPE_HSDPA = "hsdpa";
    /** Current network is HSUPA */
    private static final String NETWORK_TYPE_HSUPA = "hsupa";
    /** Current network is HSPA */
    private static final String NETWORK_TYPE_HSPA = "hspa";
    /** Current network is EVDO revision B */
    private static final String NETWORK_TYPE_EVDO_B = "evdob";
    /** Current network is LTE */
    private static final String NETWORK_TYPE_LTE = "lte";
    /** Current network is eHRPD */
    private static final String NETWORK_TYPE_EHRPD = "ehrpd";
    /** Current network is HSPA+ */
    private static final String NETWORK_TYPE_HSPAP = "hspa+";

    /**
     * Reads the active network through DiagnoseSDK.getContext(), so it relies on that context
     * being available rather than taking one as a parameter. For mobile networks the subtype name,
     * not the numeric subtype, decides the generation.
     */
    public static String getNetWork() {
        NetworkInfo info = ((ConnectivityManager)DiagnoseSDK.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null) {
            String typeName = info.getTypeName();
            if (TextUtils.isEmpty(typeName)) {
                return NetWork.TYPE_NONE;
            }
            // Lower-casing lets "WIFI" and "MOBILE" match the lower-case constants.
            typeName = typeName.toLowerCase();

            if (typeName.equals(WIFI)) {
                return NetWork.TYPE_WIFI;
            } else if (typeName.equals(MOBILE)) {
                String subTypeName = info.getSubtypeName();
                subTypeName = subTypeName.toLowerCase();
                // For example, subtype "LTE" becomes "lte" and maps to 4g, and "HSPA+" becomes
                // "hspa+" and also maps to 4g.
                return getMoblieType(subTypeName);
            }
        }
        // Type names other than wifi and mobile, for example ethernet, fall through to "none", as
        // does having no active network.
        return NONE;
    }

    /**
     * Checks run in the order 2G, 3G, 4G. A subtype name that matches none of them keeps the
     * initial "none".
     */
    private static String getMoblieType(String subTypeName) {
        String netType = "none";
        if (has2g(subTypeName)) {
            netType = NetWork.TYPE_2G;
        } else if (has3g(subTypeName)) {
            netType = NetWork.TYPE_3G;
        } else if (has4g(subTypeName)) {
            netType = NetWork.TYPE_4G;
        }

        return netType;
    }

    /**
     * judge is Mobile-4g or not
     *
     * @param subTypeName subTypeName
     */
    private static boolean has4g(String subTypeName) {
        // Uses exact matches only, so a 4G name must be one of "lte", "umb" or "hspa+".
        return subTypeName.equals(NETWORK_TYPE_LTE) ||
            subTypeName.equals(NETWORK_TYPE_UMB) ||
            subTypeName.equals(NETWORK_TYPE_HSPAP);
    }
    /** Current network is UMB */
    private static final String NETWORK_TYPE_UMB = "umb";

    /**
     * judge is Mobile-3g or not
     *
     * @param subTypeName subTypeName
     */
    private static boolean has3g(String subTypeName) {
        // cdma is a prefix test, so any name starting with "cdma" counts as 3G. The other names
        // need exact equality.
        return subTypeName.startsWith(NETWORK_TYPE_CDMA) ||
            subTypeName.equals(NETWORK_TYPE_UMTS) ||
            subTypeName.equals(NETWORK_TYPE_1xRTT) ||
            subTypeName.equals(NETWORK_TYPE_EHRPD) ||
            subTypeName.equals(NETWORK_TYPE_EVDO_0) ||
            subTypeName.equals(NETWORK_TYPE_EVDO_A) ||
            subTypeName.equals(NETWORK_TYPE_EVDO_B) ||
            subTypeName.equals(NETWORK_TYPE_HSUPA) ||
            subTypeName.equals(NETWORK_TYPE_HSDPA) ||
            subTypeName.equals(NETWORK_TYPE_HSPA);
    }

    /**
     * judge is Mobile-2g or not
     *
     * @param subTypeName subTypeName
     */
    private static boolean has2g(String subTypeName) {
        // Exact matches on "gsm", "gprs" or "edge"; any other spelling falls through to the 3G and
        // 4G checks.
        return subTypeName.equals(NETWORK_TYPE_GSM) ||
            subTypeName.equals(NETWORK_TYPE_GPRS) ||
            subTypeName.equals(NETWORK_TYPE_EDGE);
    }

    /**
     * getNetConnType
     *
     * @param context
     * @return String
     */
    public static String getNetConnType(Context context) {
        // Ignores the active network and instead asks for the Wi-Fi and mobile networks in that
        // order. When both report CONNECTED, the answer is "wifi".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            Log.w("Network", "can not get Context.CONNECTIVITY_SERVICE");
            return "none";
        }

        // getNetworkInfo for a type can return null, for example on devices without that radio,
        // which is why each probe logs and moves on instead of failing.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != networkInfo) {
            NetworkInfo.State state = networkInfo.getState();
            if (null != state && NetworkInfo.State.CONNECTED == state) {
                return "wifi";
            }
        } else {
            Log.w("Network", "can not get ConnectivityManager.TYPE_WIFI");
        }

        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null != networkInfo) {
            NetworkInfo.State state = networkInfo.getState();
            if (null != state && NetworkInfo.State.CONNECTED == state) {
                    // Any connected mobile network gives "gprs", whatever its generation.
                    return "gprs";
            }
        } else {
            Log.w("Network", "can not get ConnectivityManager.TYPE_MOBILE");
        }
        // Also reached when neither network is in the CONNECTED state, including while it is still
        // connecting.
        return "none";
    }

    /**
     * Method to return the network type.
     *
     * Detail： 使用 getActiveNetworkInfo
     *
     *
     * @param context
     * @return
     */
    public static String getNetType(Context context) {
        if (context == null) {
            return NET_TYPE_OTHER;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        // Unlike getNetConnType, this method does not check whether manager is null before using
        // it.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            // A null context gives "net" but no active network gives null, so callers must handle
            // both outcomes.
            return null;
        }

        String netType;
        int type = activeNetworkInfo.getType();
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                netType = NET_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_MOBILE:

                int subtype = activeNetworkInfo.getSubtype();
                switch (subtype) {

                    // CDMA is grouped with GPRS and EDGE as 2g here, whereas in getNetWork a
                    // subtype name starting with "cdma" yields 3g.
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = NET_TYPE_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netType = NET_TYPE_3G;
                        break;

                    // Every other mobile subtype, including LTE and HSPA codes, becomes "net".
                    default:
                        netType = NET_TYPE_OTHER;
                }

                break;

            default:
                // Active types that are neither Wi-Fi nor mobile, such as ethernet, give null, the
                // same result as having no network.
                netType = null;

        }

        return netType;
    }
}
