/*
 * A process-wide singleton that starts one remote configuration fetch through DmopConfigurer. It
 * turns the listener's result into the caller's Action: true on success, or the error code and
 * message on failure.
 */
package com.milavan.sdk.router;

import android.content.Context;

import com.milavan.operate.DmopConfigurer;
import com.milavan.wireless.common.service.Action;

import java.util.Map;

/**
 * Refreshes the route table (with the rest of the remote configuration) from the config server.
 */
public class RemoteRouterManager {

    private static final RemoteRouterManager sInstance = new RemoteRouterManager();

    public static RemoteRouterManager getInstance() {
        return sInstance;
    }

    /**
     * The action gets true once the table is fetched, or onFail with the reason; extraParams are
     * not sent yet.
     */
    public void fetchRemote(Context context, final Action<Boolean> action, Map<String, String> extraParams) {
        DmopConfigurer.getInstance().run(context, new DmopConfigurer.FetchRemoteListener() {
            @Override
            public void onSuccess() {
                // A null action is allowed. The fetch still runs, and its outcome is dropped.
                if (action != null) {
                    action.onAction(true);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (action != null) {
                    action.onFail(errorCode, errorMsg);
                }
            }
        });
    }
}
