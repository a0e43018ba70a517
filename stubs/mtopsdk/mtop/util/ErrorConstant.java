// Stand-in for the mtop SDK's error codes and its table of messages shown for server errors.
package mtopsdk.mtop.util;

import java.util.HashMap;

public class ErrorConstant {

    public static final String ERRCODE_SUCCESS = "SUCCESS";
    /** Nothing answered: no gateway set, refused, timed out, reset. */
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "网络竟然崩溃了";
    /** The gateway answered with an HTTP error status and no mtop reply. */
    public static final String ERRCODE_HTTP_ERROR = "ANDROID_SYS_HTTP_ERROR";
    public static final String ERRMSG_HTTP_ERROR = "服务竟然出错了";
    /** The gateway answered 2xx with a body that is no mtop reply. */
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "解析JSONDATA错误";
    /** A request that needs a session got none from the registered remote login. */
    public static final String ERRCODE_LOGIN_FAIL = "ANDROID_SYS_LOGIN_FAIL";
    public static final String ERRMSG_LOGIN_FAIL = "登录失败";
    public static final String ERRCODE_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRCODE_SID_INVALID = "ERR_SID_INVALID";

    private static final String FAIL_SYS_PREFIX = "FAIL_SYS_";
    private static final String ANDROID_SYS_PREFIX = "ANDROID_SYS_";

    /** Server error code -> message shown instead of the server's own message. */
    private static HashMap<String, String> mtopServerErrCodeMappingMap = new HashMap<>();

    static {
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_UNAVAILABLE", "服务竟然出错了");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_SERVICE_TIMEOUT", "服务竟然出错了");
        mtopServerErrCodeMappingMap.put("FAIL_SYS_TRAFFIC_LIMIT", "前方拥挤，亲稍等再试试");
    }

    public static boolean isSessionInvalid(String retCode) {
        return ERRCODE_SESSION_EXPIRED.equals(retCode) || ERRCODE_SID_INVALID.equals(retCode)
                || ERRCODE_LOGIN_FAIL.equals(retCode);
    }

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode);
    }

    public static boolean isMtopServerError(String retCode) {
        return retCode != null && retCode.startsWith(FAIL_SYS_PREFIX) && !isSessionInvalid(retCode);
    }

    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith(ANDROID_SYS_PREFIX) && !isNetworkError(retCode)
                && !isSessionInvalid(retCode);
    }

    /** The message shown for a server error code, or null to keep the server's message. */
    public static String getMappingMsg(String retCode) {
        if (retCode == null || !retCode.startsWith(FAIL_SYS_PREFIX)) {
            return null;
        }
        synchronized (ErrorConstant.class) {
            return mtopServerErrCodeMappingMap.get(retCode);
        }
    }
}
