/*
 * Keeps process-wide static SDK settings: an optional logout callback, a name-revision flag, a
 * name-correction condition with a fallback default, and the version string with helpers to
 * flatten and validate it. The callback and condition accessors synchronize on the class, while
 * the flag relies on volatile instead.
 */
package com.milavan.cnloginsdk.config;

import com.milavan.cnloginsdk.network.callback.CorrectNameCondition;
import com.milavan.cnloginsdk.network.callback.SeizeMobileLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

public class CnMemberConfig {

    public static final String CNLOGIN_SDK_VERSION = "2.5.0.1";

    private static SeizeMobileLogoutCallback seizeMobileLogoutCallback;
    /**
     * Volatile so the unsynchronized getter sees the latest value written by the setter on another
     * thread.
     */
    private static volatile boolean enableReviseName = false;

    /**
     * Returns false for every input, so callers of getCorrectNameCondition always get a usable
     * condition even when none was set.
     */
    private static final CorrectNameCondition DEFAULT_CORRECT_NAME_CONDITION = new CorrectNameCondition() {
        @Override
        public boolean canCorrectName(CnFullInfo cnfullInfo) {
            return false;
        }
    };
    private static CorrectNameCondition correctNameCondition;

    public static synchronized SeizeMobileLogoutCallback getSeizeMobileLogoutCallback() {
        return seizeMobileLogoutCallback;
    }

    public static synchronized void setSeizeMobileLogoutCallback(SeizeMobileLogoutCallback seizeMobileLogoutCallback) {
        CnMemberConfig.seizeMobileLogoutCallback = seizeMobileLogoutCallback;
    }

    public static synchronized void clearSeizeMobileLogoutCallback() {
        CnMemberConfig.seizeMobileLogoutCallback = null;
    }

    public static boolean isEnableReviseName() {
        return enableReviseName;
    }

    public static void setEnableReviseName(boolean enableReviseName) {
        CnMemberConfig.enableReviseName = enableReviseName;
    }

    public static synchronized CorrectNameCondition getCorrectNameCondition() {
        // Null also results after setCorrectNameCondition(null), which puts the default back in
        // effect.
        if(correctNameCondition == null) {
            return DEFAULT_CORRECT_NAME_CONDITION;
        }
        return correctNameCondition;
    }

    public static synchronized void setCorrectNameCondition(CorrectNameCondition correctNameCondition) {
        CnMemberConfig.correctNameCondition = correctNameCondition;
    }

    public static String getCnLoginSdkVersionNumber(){
        return CnMemberConfig.CNLOGIN_SDK_VERSION.replaceAll("\\.","");
    }

    /**
     * 校验CnLoginSdk版本号是否合法，子版本号必须小于10
     */
    public static void checkCnLoginVersion(){
        String[] versionRanks = CNLOGIN_SDK_VERSION.split("\\.");
        for (String str : versionRanks) {
            if(Integer.valueOf(str) >= 10){
                throw new IllegalStateException("CnLoginSdk version illegal, sub version must less than 10");
            }
        }
    }
}
