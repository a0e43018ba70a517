/*
 * Holds one fence as an id string plus a list of FenceShape coordinate entries. The plain getters
 * and setters store and return the list by reference, without null checks.
 */
package com.milavan.tmsx.app.android.sdk.dto;

import java.util.List;

public class FenceLocation {
    //围栏名称ID
    private String id;
    //经纬度列表
    private List<FenceShape> shapeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<FenceShape> getShapeList() {
        return shapeList;
    }

    public void setShapeList(List<FenceShape> shapeList) {
        this.shapeList = shapeList;
    }
}
