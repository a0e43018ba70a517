/*
 * Holds only string error codes; the class extends no exception type.
 */
package com.milavan.tmsx.app.android.sdk;

public class TmsxException {

    /**
     * 数据为空
     */
    public static final String DATA_NULL = "DATA_NULL";

    /**
     * 请求参数为空
     */
    public static final String REQ_PARAM_NULL = "REQ_PARAM_NULL";

    /**
     * 未指定 Api名称
     */
    public static final String REQ_API_EMPTY = "REQ_API_EMPTY";
}
