/*
 * Fragment base that merges three ways a fragment appears or disappears into one visibility
 * callback: resume and pause, hide and show in a transaction, and the user-visible hint set by a
 * pager. The listener set by the owner receives each change; repeated notices of the same state
 * are passed on as they come.
 */
package com.milavan.wireless.divine.sdk.whitescreen;

import android.support.v4.app.Fragment;

import com.milavan.wireless.divine.sdk.whitescreen.listeners.OnFragmentVisibeChangeListener;

/**
 * A Fragment that tells when it becomes visible or hidden (resume/pause, hide/show, pager).
 */
public class VisibleCheckFragment extends Fragment {

    private OnFragmentVisibeChangeListener listener;

    public void setOnFragmentVisibeChangeListener(OnFragmentVisibeChangeListener listener) {
        this.listener = listener;
    }

    private void changed(boolean visible) {
        if (listener != null) {
            listener.onFragmentVisibilityChanged(this, visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment, or a pager page off screen, is resumed but not visible, so no notice
        // is sent.
        if (!isHidden() && getUserVisibleHint()) {
            changed(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause always sends not-visible, even if the fragment was already hidden.
        changed(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changed(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded; onResume reports it later.
        if (isResumed()) {
            changed(isVisibleToUser);
        }
    }
}
