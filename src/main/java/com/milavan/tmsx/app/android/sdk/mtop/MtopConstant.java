/*
 * Holds the error type codes that BaseBusinessListener stores in ErrorEvent, and the action that
 * BaseRemoteBusinessListener broadcasts when a session expires.
 */
package com.milavan.tmsx.app.android.sdk.mtop;

public class MtopConstant {
    /**
     * 业务接口错误
     */
    public static final int MTOP_BIZ_ERROR = 39314;
    /**
     * 系统层面的错误
     */
    public static final int MTOP_SYSTEM_ERROR = 39314;
    /**
     * 网络不可用
     */
    public static final int NETWORK_UNAVAILABLE = 39313;
    /**
     * session过期
     */
    public static final String ACTION_SESSION_EXPIRED = "com.milavan.android.SESSION_EXPIRED";
}
