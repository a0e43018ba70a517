/*
 * Declares the feedback a view shows: success and failure messages by resource id or text, with an
 * optional display time, a loading indicator, and closing or keeping the dialog.
 */
package com.milavan.tmsx.app.android.base;

/**
 * 抽象的View,View自身的一些标准方法，
 *
 */

public interface IBaseView {
    void showSuccess();
    void showSuccess(int resId);
    void showSuccess(int resId, long showTime);
    void showSuccess(String message);
    void showSuccess(String message, long showTime);

    void showFail();
    void showFail(int resId);
    void showFail(int resId, long showTime);
    void showFail(String message);
    void showFail(String message, long showTime);

    void showLoading();
    void showLoading(int resId);
    void showLoading(String message);

    void closeDialog();
    void keepDialog(long showTime);

}
