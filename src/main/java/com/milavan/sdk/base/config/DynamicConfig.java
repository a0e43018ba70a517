/*
 * Process-wide holder for two settings about stopping location collection in the background. It is
 * exposed as a lazily created singleton whose values change only through its setters.
 */
package com.milavan.sdk.base.config;

public class DynamicConfig {

    /**
     * 后台停止采集网络定位数据
     */
    private boolean stopLocusInBackground = false;

    /**
     * 后台停止采集定位数据城市id
     */
    private String stopLocusInBackgroundCityId = "";

    private DynamicConfig() {

    }

    public boolean isStopLocusInBackground() {
        return stopLocusInBackground;
    }

    public void setStopLocusInBackground(boolean stopLocusInBackground) {
        this.stopLocusInBackground = stopLocusInBackground;
    }

    public String getStopLocusInBackgroundCityId() {
        return stopLocusInBackgroundCityId;
    }

    public void setStopLocusInBackgroundCityId(String stopLocusInBackgroundCityId) {
        this.stopLocusInBackgroundCityId = stopLocusInBackgroundCityId;
    }

    private static volatile DynamicConfig instance;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one instance.
     */
    public static DynamicConfig getInstance() {
        if (instance == null) {
            synchronized (DynamicConfig.class) {
                if (instance == null) {
                    instance = new DynamicConfig();
                }
            }
        }
        return instance;
    }

}
