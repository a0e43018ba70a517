/*
 * Runs an AMap input-tips lookup for a keyword within one city and passes the outcome to an
 * InputTipsListener, together with a request code the caller chooses. The Builder fills the
 * private fields, and build() returns that same instance on every call. search() starts the
 * asynchronous request with this object as the SDK callback, and onGetInputtips passes on either
 * the tip list or the SDK error code.
 */
package com.milavan.tmsx.middleware.component.amap.search;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.milavan.tmsx.middleware.AliMiddleWare;

import java.util.List;

public class InputTipsSearch implements Inputtips.InputtipsListener {
    private static final int DEFAULT_REQUEST_CODE = -1;

    private String keyword;
    private String city;
    private InputTipsListener listener;
    private final String TAG = "InputTipsSearch";
    private int requestCode;



    private InputTipsSearch() {
    }

    /**
     * Reports DEFAULT_REQUEST_CODE, which is -1, as the request code.
     */
    public void search(){
        search(DEFAULT_REQUEST_CODE);
    }

    public void search(int requestCode) {
        // The code is stored on the instance, so if a second search starts before the first
        // answers, both answers carry the later code.
        this.requestCode = requestCode;
        // 初始化查询条件
        InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, city);
        inputtipsQuery.setCityLimit(true);
        // 初始化输入提示对象
        Inputtips inputtips = new Inputtips(AliMiddleWare.getApp(), inputtipsQuery);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // With no listener set, the answer is dropped.
        if (listener != null) {
            // 1000 表示成功
            if (1000 == rCode) {
                listener.onSuccess(requestCode, list);
            } else {
                listener.onFail(requestCode, rCode);
            }
        }
    }


    public static class Builder {
        private InputTipsSearch inputTipsSearch;

        public Builder() {
            inputTipsSearch = new InputTipsSearch();
        }

        public Builder setKeyword(String keyword) {
            inputTipsSearch.keyword = keyword;
            return this;
        }

        public Builder setCity(String city) {
            inputTipsSearch.city = city;
            return this;
        }

        public Builder setListener(InputTipsListener listener) {
            inputTipsSearch.listener = listener;
            return this;
        }

        public InputTipsSearch build() {
            return inputTipsSearch;
        }
    }


}
