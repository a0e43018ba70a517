/*
 * Hook that LaserView calls with each key event it dispatches.
 */
package com.milavan.wireless.sdk.laser.view;

import android.view.KeyEvent;

public interface OnKeyDownCallback {

    void onKeyDown(KeyEvent event);
}
