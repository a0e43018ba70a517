/*
 * Callback through which an operator asks its host to reload the card list.
 */
package com.milavan.tmsx.app.android.module.manager.operator;

public interface OnListRefreshListener {
    /**
     * 刷新
     */
    void onRefresh(boolean ignoreCache, long delayMillis);
}
