/*
 * Plain bean holding one body row's label and text as two strings, set and read through unchecked
 * getters and setters.
 */
package com.milavan.tmsx.v2x.mobile.json.extra;

/**
 * One key/value row of a task card body.
 */
public class BodyDetail {
    private String key; // 名称
    private String value; // 内容

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
