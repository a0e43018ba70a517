/*
 * Shared string keys: intent keys for verification and audit outcomes, plus the keys under which
 * an error code and an error message are returned.
 */
package com.milavan.cnloginsdk.config;

public class CNConstantKey {

    //人脸审核验证错误
    public static final String INTENT_FACE_VERIFY_FAILED_KEY = "INTENT_FACE_VERIFY_FAILED";

    //支付宝实名审核错误
    public static final String INTENT_ALIPAY_VERIFY_FAILED_KEY = "INTENT_ALIPAY_VERIFY_FAILED";

    public static final String INTENT_RECOGNIZE_AUDIT_KEY = "INTENT_RECOGNIZE_AUDIT_KEY";

    public static final String INTENT_VERIFY_FAILED_DIFF_KEY = "INTENT_VERIFY_FAILED_DIFF";

    //返回错误码、错误信息
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";

}
