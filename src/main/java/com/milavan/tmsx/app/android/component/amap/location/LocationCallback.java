/*
 * Receives either a successful location fix or the SDK's error code and message.
 */
package com.milavan.tmsx.app.android.component.amap.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    void onLocationChange(AMapLocation location);

    void onError(int errorCode, String errorInfo);

}
