/*
 * Scene name strings kept as constants, with a private constructor so the class is never
 * instantiated.
 */
package com.milavan.cnloginsdk.config;

public class CNScene {
    private CNScene() {}

    public static final String CN_RECOGNIZE = "Recognize";
    public static final String CN_USER_INFO = "UserInfo";
    public static final String CN_COMPANY_DETAIL = "CompanyDetail";
    public static final String CN_SWITCH_COMPANY = "SwitchCompany";
    public static final String CN_ACCOUNT_LIST = "AccountList";
    public static final String CN_CHANGE_MOBILE = "changeMobile";

    /**
     * These two values use lower snake case, unlike the capitalised scene names above, so compare
     * them exactly as written.
     */
    public static final String CN_FACE_VERIFY_CHECK = "cn_face_verify_check";
    public static final String CN_ALIPAY_VERIFY_CHECK = "cn_alipay_verify_check";

    @Deprecated
    public static final String CN_BIND_ALIPAY = "nativeBindAlipay";
}
