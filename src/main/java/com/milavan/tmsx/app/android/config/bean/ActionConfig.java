/*
 * Holds one action entry: integer lists for stop point types, categories and next action types,
 * and string fields for router key, biz code, URL and mp id, each with a plain getter and setter.
 * Fields default to null. The getters return the stored lists themselves, so any change a caller
 * makes to them shows up in this object.
 */
package com.milavan.tmsx.app.android.config.bean;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.io.Serializable;
import java.util.List;

public class ActionConfig implements NoProguard, Serializable {

    /**
     * Fixed so Java serialization stays compatible when the fields change; changing this value
     * makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 362305669432457869L;

    private List<Integer> stopPointTypes;
    private List<Integer> nextActionTypes;
    private String routerKey;
    private String bizCode;
    private List<Integer> stopPointCategories;
    private String url;
    private String mpId;

    public List<Integer> getStopPointTypes() {
        return stopPointTypes;
    }

    public void setStopPointTypes(List<Integer> stopPointTypes) {
        this.stopPointTypes = stopPointTypes;
    }

    public List<Integer> getNextActionTypes() {
        return nextActionTypes;
    }

    public void setNextActionTypes(List<Integer> nextActionTypes) {
        this.nextActionTypes = nextActionTypes;
    }

    public String getRouterKey() {
        return routerKey;
    }

    public void setRouterKey(String routerKey) {
        this.routerKey = routerKey;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public List<Integer> getStopPointCategories() {
        return stopPointCategories;
    }

    public void setStopPointCategories(List<Integer> stopPointCategories) {
        this.stopPointCategories = stopPointCategories;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }
}
