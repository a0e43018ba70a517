/*
 * Callback for route searches, keyed by the caller's string request code.
 */
package com.milavan.tmsx.middleware.component.amap.search;

public interface RouteSearchListener {
    void onSuccess(String requestCode, RouteSearchResult result);
    void onFail(String requestCode, int errorCode);
}
