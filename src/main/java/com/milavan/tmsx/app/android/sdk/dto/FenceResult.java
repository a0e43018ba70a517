/*
 * Extends CommonData with a list of FenceLocation entries. The list is stored and returned by
 * reference and stays null until setFenceLocationList is called.
 */
package com.milavan.tmsx.app.android.sdk.dto;

import java.util.List;

public class FenceResult extends CommonData {
    //围栏列表
    private List<FenceLocation> fenceLocationList;

    public List<FenceLocation> getFenceLocationList() {
        return fenceLocationList;
    }

    public void setFenceLocationList(List<FenceLocation> fenceLocationList) {
        this.fenceLocationList = fenceLocationList;
    }
}
