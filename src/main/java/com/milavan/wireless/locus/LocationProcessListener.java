/*
 * Host hooks for tracking: the four step calls mirror ILocationAidlInterface, and each good fix
 * passes the intercept before it is saved.
 */
package com.milavan.wireless.locus;

/**
 * Steps of the tracking, for the host.
 */
public interface LocationProcessListener {

    void onStartLocation();

    void onStopLocation();

    void onAcquireLocation();

    void onSaveLocation();

    /**
     * Called after the fix is added to the track, with the same params the intercept saw.
     */
    void onLocationSaved(SimpleLocation location, LocationInterceptParams params);

    void onReportSuccess(String type, String responseJson);

    void onReportError(String type, String errorCode, String errorMsg);

    void onBindUserError();

    /** @return true to drop the fix instead of saving it */
    boolean onLocationSaveInterceptWithParams(SimpleLocation location, LocationInterceptParams params);
}
