/*
 * Event carrying which tab to select, optional jump parameters and a reset flag. reset starts as
 * true, while selectedTab and jumpParam stay null until set.
 */
package com.milavan.tmsx.app.android.module.homepage.event;

import java.util.Map;

/**
 * 更新Tab选中状态event
 */
public class LoadTaskUpdateEvent {

    /**
     * True unless a sender sets it to false.
     */
    public boolean reset = true;

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    /**
     * 选中Tab
     */
    public Integer selectedTab;
    /**
     * 跳转参数
     */
    public Map<String, String> jumpParam;

    public Map<String, String> getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(Map<String, String> jumpParam) {
        this.jumpParam = jumpParam;
    }

    public Integer getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }
}
