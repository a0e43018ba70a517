/*
 * Runs a paged AMap POI keyword search within one city and passes the page's items, or the SDK
 * error code, to a PoiSearchListener together with a request code the caller chooses. The Builder
 * sets keyword, city, page size and listener, and build() returns that same instance on every
 * call. Each search(pageNum) call builds a new query for that page and starts it asynchronously,
 * with this object as the SDK callback.
 */
package com.milavan.tmsx.middleware.component.amap.search;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.tmsx.middleware.AliMiddleWare;

import java.util.ArrayList;

public class PoiSearchEx implements PoiSearch.OnPoiSearchListener {
    private static final int DEFAULT_REQUEST_CODE = -1;
    private final String TAG = "PoiSearchEx";

    private String keyword;
    private String city;
    /**
     * Stays at 0 unless the builder sets it, and is sent to the query as it is.
     */
    private int pageSize;
    private PoiSearchListener listener;
    private int requestCode;

    private PoiSearchEx() {
    }

    public void search(int pageNum) {
        search(DEFAULT_REQUEST_CODE, pageNum);
    }

    public void search(int requestCode, int pageNum) {
        // The code is kept on the instance, so overlapping searches on one instance both report
        // the latest code.
        this.requestCode = requestCode;
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setCityLimit(true);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        try {
            PoiSearch poiSearch = new PoiSearch(AliMiddleWare.getApp(), query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }

        // 1000 表示成功
        if (1000 == rCode) {
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            listener.onSuccess(requestCode, poiItems);
        } else {
            listener.onFail(requestCode, rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    public static class Builder {
        private PoiSearchEx poiSearch;

        public Builder() {
            poiSearch = new PoiSearchEx();
        }

        public Builder setKeyword(String keyword) {
            poiSearch.keyword = keyword;
            return this;
        }

        public Builder setCity(String city) {
            poiSearch.city = city;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            poiSearch.pageSize = pageSize;
            return this;
        }

        public Builder setListener(PoiSearchListener listener) {
            poiSearch.listener = listener;
            return this;
        }

        public PoiSearchEx build() {
            return poiSearch;
        }
    }


}
