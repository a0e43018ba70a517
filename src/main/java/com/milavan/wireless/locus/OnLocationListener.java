/*
 * Callback type that receives AMapLocation fixes one at a time.
 */
package com.milavan.wireless.locus;

import com.amap.api.location.AMapLocation;

public interface OnLocationListener {

    void onLocationChanged(AMapLocation location);
}
