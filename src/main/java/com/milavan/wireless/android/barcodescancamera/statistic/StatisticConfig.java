/*
 * Holds an on/off switch for reporting and the statistics interface. By default the switch is off
 * and the interface is null.
 */
package com.milavan.wireless.android.barcodescancamera.statistic;

/**
 * 简介.</br>
 * <p>统计配置</p>
 */
public class StatisticConfig {
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads. The two fields
     * are updated independently, not as a pair.
     */
    private volatile boolean isOpenHit;
    private volatile CNStatisticInterface statisticInterface;

    public boolean isOpenHit() {
        return isOpenHit;
    }

    public void setOpenHit(boolean openHit) {
        isOpenHit = openHit;
    }

    public CNStatisticInterface getStatisticInterface() {
        return statisticInterface;
    }

    public void setStatisticInterface(CNStatisticInterface statisticInterface) {
        this.statisticInterface = statisticInterface;
    }
}
