/*
 * Calls onShow when onHiddenChanged makes the fragment visible, but only once its activity exists.
 * A show that arrives before that is replayed in onActivityCreated.
 */
package com.milavan.android.impaas.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Starts false, so onShow fires only after an onHiddenChanged(false) has been received.
     */
    private boolean isShow = false;
    private boolean isActivityCreated = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        if (isShow) {
            onShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isShow = !hidden;
        if (isShow && isActivityCreated) {
            onShow();
        }
    }

    protected abstract void onShow();
}
