/*
 * Holds a view of type T from attach until detach, logging around the clearing in detach.
 */
package com.milavan.tmsx.app.android.base;

import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * 抽象的Presenter，包含着生命周期的基本方法
 *
 */

public abstract class BasePresenter<T> implements IBasePresenter<T> {
    private static final String TAG="BasePresenter";

    protected T   mView;

    protected BasePresenter(){
    }

    @Override
    public void attach(T t) {
        mView = t;
    }

    @Override
    public void detach() {
        LogUtil.i(TAG,"detach   <---");

        // Cleared so calls after detach find no view.
        mView = null;

        LogUtil.i(TAG,"detach   --->");
    }
}
