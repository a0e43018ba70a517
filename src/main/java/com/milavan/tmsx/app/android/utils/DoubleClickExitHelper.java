/*
 * Turns back-key presses into a two-step exit by keeping the time of the last back press that has
 * not yet been followed by a second one.
 */
package com.milavan.tmsx.app.android.utils;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.milavan.tmsx.app.android.component.page.PageManager;

/**
 * "Press back again to exit": the first back press only shows a toast; a second one within two
 * seconds closes the pages kept by PageManager.
 */
public class DoubleClickExitHelper {

    private static final long EXIT_INTERVAL = 2000;

    /**
     * Zero means no first press is pending.
     */
    private long mLastBackTime;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        // For example, presses at 10000 and 11500 ms are 1500 ms apart, under 2000, so the app
        // exits. Clearing the time first means a later press starts over.
        if (mLastBackTime != 0 && now - mLastBackTime < EXIT_INTERVAL) {
            mLastBackTime = 0;
            PageManager.getManager().AppExit();
        } else {
            mLastBackTime = now;
            ToastUtil.show("再按一次退出程序");
        }
        // Returns true for every back press so the caller treats it as handled; other keys return
        // false.
        return true;
    }
}
