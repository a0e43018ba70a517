// Stand-in for the member SDK's entry point: starts at once and hands out its services.
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.ucc.UccService;

public final class AliMemberSDK {

    private static final UccService uccService = new UccService();

    private AliMemberSDK() {
    }

    public static void setEnvironment(Environment environment) {
        ConfigManager.setEnvironment(environment);
    }

    public static void init(Context context, String site, InitResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == UccService.class ? (T) uccService : null;
    }
}
