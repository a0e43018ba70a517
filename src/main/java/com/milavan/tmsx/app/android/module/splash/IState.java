/*
 * Lifecycle hooks the host forwards to a step, plus doWork.
 */
package com.milavan.tmsx.app.android.module.splash;

public interface IState {
    public void doWork();

    public void onResume();

    public void onPause();

    public void onDestroy();
}
