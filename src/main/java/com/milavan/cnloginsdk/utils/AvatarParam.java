/*
 * An immutable holder of one Activity for avatar-update code. The reference is fixed at
 * construction.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;

/**
 * The screen an avatar update runs from.
 */
public class AvatarParam {
    private final Activity activity;

    public AvatarParam(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
