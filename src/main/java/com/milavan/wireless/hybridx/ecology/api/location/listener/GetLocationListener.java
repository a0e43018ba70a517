/*
 * Result of ILocationService.getLocation: a JSON fix, or a code and message.
 */
package com.milavan.wireless.hybridx.ecology.api.location.listener;

public interface GetLocationListener {

    /** @param location the fix as JSON (latitude, longitude, accuracy, address, ...) */
    void onSuccess(String location);

    void onFailed(String errorCode, String errorMsg);
}
