/*
 * Bean whose single property keeps the JSON name page_url, so an object {page_url: ...} maps onto
 * it directly.
 */
package com.milavan.sdk.config.center;

/**
 * One entry of a config-centre group; page_url holds its value (a page address or JSON text).
 */
public class ConfigModel {

    private String page_url;

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
