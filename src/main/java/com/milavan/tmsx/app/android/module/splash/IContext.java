/*
 * Host that holds the current step and receives its tagged results.
 */
package com.milavan.tmsx.app.android.module.splash;

public interface IContext {
    public void setState(IState state);

    public void onWorkDone(String tag, Object object);
}
