/*
 * Gives IM screens a single onCreate, so every subclass inflates its layout and binds its views in
 * the same order.
 */
package com.milavan.android.impaas.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * IM screens: onCreate sets the layout the subclass names, then lets it look up its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        // Runs after setContentView, so view lookups in subclasses find the inflated views.
        initView();
    }

    protected abstract int getContentViewResId();

    protected abstract void initView();
}
