// Stand-in for the login SDK's service registry: app keys from the security store; account binding answers "not available".
package com.ali.user.mobile.service;

import android.app.Activity;
import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.CommonCallback;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.HashMap;
import java.util.Map;

public final class ServiceFactory {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(StorageService.class, new StorageService() {
            @Override
            public String getAppKey(int index) {
                Context context = DataProviderFactory.getApplicationContext();
                return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getAppKeyByIndex(index);
            }
        });
        services.put(SNSBindService.class, new SNSBindService() {
            @Override
            public void bind(Activity activity, SNSPlatform platform, CommonCallback callback) {
                if (callback != null) {
                    callback.onFail(Login.NOT_AVAILABLE, Login.NOT_AVAILABLE_MSG);
                }
            }
        });
    }

    private ServiceFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        synchronized (services) {
            return (T) services.get(type);
        }
    }
}
