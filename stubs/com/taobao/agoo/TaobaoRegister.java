// Stand-in for the notification push SDK's registration over the push channel.
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * There is no push server: the device token is made once per install, aliases and clicks are kept, and
 * messages reach the receive service through org.android.agoo.accs.AgooService.
 */
public class TaobaoRegister {
    private static final String PREFS = "agoo_register";
    private static final String KEY_TOKEN = "device_token";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static String sReceiveService;
    private static String sAccsConfigTag = AccsClientConfig.DEFAULT_TAG;
    private static String sDeviceToken;
    private static String sAlias;
    private static final List<String> sClicked = new ArrayList<>();
    private static final List<String> sDismissed = new ArrayList<>();

    public static synchronized void setAgooMsgReceiveService(String className) {
        sReceiveService = className;
    }

    public static synchronized void setAccsConfigTag(Context context, String tag) {
        sAccsConfigTag = tag;
    }

    /** The class name of the app's receive service: the one set, else <package>.TaobaoIntentService. */
    public static synchronized String getAgooMsgReceiveService(Context context) {
        return sReceiveService != null ? sReceiveService : context.getPackageName() + ".TaobaoIntentService";
    }

    public static void register(Context context, String appKey, String appSecret, String ttid, IRegister callback)
            throws AccsException {
        String tag;
        synchronized (TaobaoRegister.class) {
            tag = sAccsConfigTag;
        }
        register(context, tag, appKey, appSecret, ttid, callback);
    }

    public static void register(final Context context, String tag, String appKey, String appSecret, String ttid,
                                final IRegister callback) throws AccsException {
        if (context == null || TextUtils.isEmpty(appKey)) {
            throw new AccsException("register failed: context and app key are required");
        }
        // Registration goes over the push channel of that tag, so it must be initialised.
        ACCSClient.getAccsClient(tag == null ? AccsClientConfig.DEFAULT_TAG : tag);
        final String token = deviceToken(context);
        sendToReceiver(context, TaobaoBaseIntentService.COMMAND_REGISTERED, token);
        if (callback != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token);
                }
            });
        }
    }

    public static void setAlias(Context context, String alias, final ICallback callback) {
        final boolean registered;
        synchronized (TaobaoRegister.class) {
            registered = sDeviceToken != null;
            if (registered) {
                sAlias = alias;
            }
        }
        if (callback != null) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (registered) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure("not_registered", "register before setAlias");
                    }
                }
            });
        }
    }

    public static synchronized void clickMessage(Context context, String messageId, String extData) {
        if (messageId != null) {
            sClicked.add(messageId);
        }
    }

    public static synchronized void dismissMessage(Context context, String messageId, String extData) {
        if (messageId != null) {
            sDismissed.add(messageId);
        }
    }

    /** Starts the app's receive service with a command, e.g. a message with extras "id" and "body". */
    public static void sendToReceiver(Context context, String command, String value) {
        Intent intent = new Intent();
        intent.putExtra(TaobaoBaseIntentService.EXTRA_VALUE, value);
        startReceiver(context, command, intent);
    }

    public static void startReceiver(Context context, String command, Intent intent) {
        intent.setClassName(context, getAgooMsgReceiveService(context));
        intent.putExtra(TaobaoBaseIntentService.EXTRA_COMMAND, command);
        context.startService(intent);
    }

    private static synchronized String deviceToken(Context context) {
        if (sDeviceToken == null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = sp.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_TOKEN, token).apply();
            }
            sDeviceToken = token;
        }
        return sDeviceToken;
    }
}
