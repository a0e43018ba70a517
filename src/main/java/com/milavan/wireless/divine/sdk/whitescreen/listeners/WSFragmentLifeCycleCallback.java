/*
 * Routes fragment lifecycle events into the shared WhiteScreenManager singleton so that fragments
 * can be tracked as pages. When a fragment is created it first passes an ignore check. If it is
 * not ignored, it is counted through hitPageCreate and then checked against the black-page list
 * before it is added. A VisibleCheckFragment also receives the manager's visibility listener. When
 * a fragment is destroyed, its page is removed and that listener is cleared. WSLifeCycleCallback
 * registers an instance of this class on each activity whose fragments are counted.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.milavan.wireless.divine.sdk.whitescreen.VisibleCheckFragment;
import com.milavan.wireless.divine.sdk.whitescreen.WhiteScreenManager;

public class WSFragmentLifeCycleCallback extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        // Ignored fragments are not counted at all, while fragments for which isBlackPage is true
        // are counted by hitPageCreate but never added.
        if (WhiteScreenManager.getInstance().ignorePage(f)) {
            return;
        }

        WhiteScreenManager.getInstance().hitPageCreate(f);
        if (WhiteScreenManager.getInstance().isBlackPage(f)) {
            return;
        }

        WhiteScreenManager.getInstance().addPage(f);

        // The listener is attached only when the manager holds one, so a fragment created before a
        // listener exists keeps none.
        if (f instanceof VisibleCheckFragment
            && WhiteScreenManager.getInstance().getOnFragmentVisibeChangeListener() != null) {
            ((VisibleCheckFragment) f).setOnFragmentVisibeChangeListener(WhiteScreenManager.getInstance().getOnFragmentVisibeChangeListener());
        }

    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
        super.onFragmentDestroyed(fm, fragment);
        // Fragment销毁时移除页面监控
        WhiteScreenManager.getInstance().removePage(fragment);

        // Clearing the listener means the destroyed fragment no longer holds a reference to the
        // manager's listener.
        if (fragment instanceof VisibleCheckFragment) {
            ((VisibleCheckFragment) fragment).setOnFragmentVisibeChangeListener(null);
        }
    }
}
