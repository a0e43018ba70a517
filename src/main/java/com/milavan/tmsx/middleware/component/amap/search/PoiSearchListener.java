/*
 * Callback for POI searches, receiving the found items or the failure code.
 */
package com.milavan.tmsx.middleware.component.amap.search;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface PoiSearchListener {
    void onSuccess(int requestCode, List<PoiItem> pois);
    void onFail(int requestCode, int rCode);
}
