// Stand-in for the notification push SDK's receiver base.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK starts it with a command intent and the matching callback runs on the worker thread.
 */
public abstract class TaobaoBaseIntentService extends IntentService {
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_MESSAGE = "message";
    public static final String COMMAND_REGISTERED = "registered";
    public static final String COMMAND_UNREGISTERED = "unregistered";
    public static final String COMMAND_ERROR = "error";
    /** The registration id or error text of the non-message commands. */
    public static final String EXTRA_VALUE = "value";

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        String value = intent.getStringExtra(EXTRA_VALUE);
        if (COMMAND_MESSAGE.equals(command)) {
            onMessage(this, intent);
        } else if (COMMAND_REGISTERED.equals(command)) {
            onRegistered(this, value);
        } else if (COMMAND_UNREGISTERED.equals(command)) {
            onUnregistered(this, value);
        } else if (COMMAND_ERROR.equals(command)) {
            onError(this, value);
        }
    }
}
