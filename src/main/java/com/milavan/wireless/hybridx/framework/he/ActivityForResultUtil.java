/*
 * Keeps a map from request code to call context, so that a result reaching onActivityResult finds
 * the CustomApi that HeManager attached to the call. Each entry is removed when its result is
 * delivered.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts an Activity for a He call and routes its result back to the CustomApi that handled it.
 * The containers forward their onActivityResult here.
 */
public class ActivityForResultUtil {

    private static final Map<Integer, IHybridContext> PENDING = new ConcurrentHashMap<>();

    public static void startActivityForResult(IHybridContext context, int requestCode, Intent intent, Bundle options) {
        Activity activity = context.getActivity();
        if (activity == null) {
            // Without an Activity nothing can be started, so the call fails at once with
            // ERROR_INVOKE and nothing is stored.
            context.onFailure(HxResultUtil.formatFailure(HeManager.ERROR_INVOKE, "no activity", null));
            return;
        }
        // Stored before starting so the entry exists when the result arrives; a second call with
        // the same code replaces the first context.
        PENDING.put(requestCode, context);
        activity.startActivityForResult(intent, requestCode, options);
    }

    /**
     * @return true when the result belonged to a He call
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses remove, not get, so each context receives one result; an unknown code yields null
        // and the method returns false.
        IHybridContext context = PENDING.remove(requestCode);
        // A context not built on HybridContext, or never dispatched by HeManager, has no CustomApi
        // to receive the result.
        if (!(context instanceof HybridContext) || ((HybridContext) context).mCustomApi == null) {
            return false;
        }
        ((HybridContext) context).mCustomApi.onActivityResult(requestCode, resultCode, data, context);
        return true;
    }
}
