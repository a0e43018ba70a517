/*
 * Process-wide holder for a context and the host's image adapter, which UI components read after
 * init has stored them. The nested holder class creates the single instance on the first
 * getInstance call, and class initialisation makes that thread-safe.
 */
package com.milavan.wireless.uiservice;

import android.content.Context;
import android.widget.ImageView;

/**
 * Holds the host's UI adapter for the hybrid UI components.
 */
public class UIManager {

    private Context mContext;
    private UIServiceAdapter mAdapter;

    private UIManager() {
    }

    private static class InstanceHolder {
        static final UIManager INSTANCE = new UIManager();
    }

    public static UIManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before getContext or displayImage do anything useful; until then both see null.
     */
    public void init(Context context, UIServiceAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    public Context getContext() {
        return mContext;
    }

    /** Shows the url's image through the host's loader; nothing without one. */
    public void displayImage(String url, ImageView imageView) {
        if (mAdapter != null) {
            mAdapter.displayImage(url, imageView);
        }
    }
}
