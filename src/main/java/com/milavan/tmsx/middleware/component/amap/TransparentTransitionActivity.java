/*
 * Activity that finishes itself right after creation and shows nothing of its own.
 */
package com.milavan.tmsx.middleware.component.amap;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TransparentTransitionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
