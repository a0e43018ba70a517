/*
 * Bean for one stop point of an interception message, filled by fastjson through its setters. The
 * unit code list has a setter but no getter; callers read only its size through getUnitCodeSize.
 */
package com.milavan.tmsx.app.android.data.intercept;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.util.List;

/**
 * 拦截消息中的停靠点：名称和被拦截包裹的单元号
 */
public class StopPointInfo implements NoProguard {

    private String stopPointName;

    private List<String> unitCodeList;

    public String getStopPointName() {
        return stopPointName;
    }

    public void setStopPointName(String stopPointName) {
        this.stopPointName = stopPointName;
    }

    public void setUnitCodeList(List<String> unitCodeList) {
        this.unitCodeList = unitCodeList;
    }

    /**
     * 被拦截包裹数，没有单元号时为 0
     */
    public int getUnitCodeSize() {
        return unitCodeList == null ? 0 : unitCodeList.size();
    }
}
