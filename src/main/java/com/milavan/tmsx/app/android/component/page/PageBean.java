/*
 * Immutable pairing of a page stack key with its activity. Both are set once in the constructor,
 * and neither is checked for null.
 */
package com.milavan.tmsx.app.android.component.page;

import android.app.Activity;

/**
 * An activity together with the stack key it was opened under.
 */
public class PageBean {

    private final String key;
    private final Activity activity;

    public PageBean(String key, Activity activity) {
        this.key = key;
        this.activity = activity;
    }

    public String getKey() {
        return key;
    }

    public Activity getActivity() {
        return activity;
    }
}
