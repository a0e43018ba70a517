/*
 * Declares attaching a view of type T to a presenter and detaching it.
 */
package com.milavan.tmsx.app.android.base;

/**
 * 抽象的Presenter，包含着生命周期的基本方法
 *
 */

public interface IBasePresenter <T> {
        void attach(T t);

        void detach();

}
