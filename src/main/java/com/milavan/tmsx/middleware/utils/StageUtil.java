/*
 * Reads and stores the selected server environment in a private SharedPreferences file. mSP is
 * created when the class loads, so ContextUtil must already return a context before StageUtil is
 * first touched. Only debug builds honour a stored value; every other build resolves to ONLINE,
 * and each read writes the resolved stage back.
 */
package com.milavan.tmsx.middleware.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StageUtil {

    // 环境
    public enum Stage {
        ONLINE,
        PREPARE,
        DAILY
    }

    private static final String KEY_ENV = "key_env";
    private static final String TAG = "StageUtil";
    private static final SharedPreferences mSP = ContextUtil.getContext().getSharedPreferences("sp_ali_middleware", Context.MODE_PRIVATE);


    public static Stage getStage() {
        Stage stage;
        if (AppUtil.isDebugMode()) {
            String strEnv = mSP.getString(KEY_ENV, "");
            if (TextUtils.isEmpty(strEnv)) {
                stage = Stage.ONLINE;
            } else {
                // valueOf throws IllegalArgumentException if the stored text is not exactly a
                // constant name such as "DAILY".
                stage = Stage.valueOf(strEnv);
            }
        } else {
            stage = Stage.ONLINE;
        }

        // Writing back on every read means a non-debug build overwrites any stored stage with
        // ONLINE.
        setStage(stage);

        LogUtil.i(TAG, "getStage, stage: " + stage.name());
        return stage;
    }

    public static void setStage(Stage stage) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(KEY_ENV, stage.name());
        editor.apply();
    }

    public static boolean isOnlineEnv(Application application) {
        // This goes through getStage, so it has the same preference write and log line as a side
        // effect.
        return Stage.ONLINE == getStage();
    }


}
