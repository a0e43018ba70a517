/*
 * Fluent holder for a page's name, URL and parameter map; each setter stores its value and returns
 * this, and the fields are package-visible for reading.
 */
package com.milavan.wireless.sdk.tracker;

import java.util.Map;

public class PageBuilder {
    /**
     * 页面名称
     */
    String mPageName;
    /**
     * 页面URL
     */
    String mPageUrl;
    /**
     * 页面参数
     */
    Map<String, String> mParams;

    public PageBuilder setPageName(String pageName) {
        this.mPageName = pageName;
        return this;
    }


    public PageBuilder setPageUrl(String pageUrl) {
        this.mPageUrl = pageUrl;
        return this;
    }


    public PageBuilder setParams(Map<String, String> params) {
        this.mParams = params;
        return this;
    }
}
