/*
 * Callback that is handed a fragment together with a visibility flag.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

import android.support.v4.app.Fragment;

public interface OnFragmentVisibeChangeListener {

    void onFragmentVisibilityChanged(Fragment fragment, boolean isVisible);
}
