/*
 * Holds two feature flags from a navigation-jump response, filled through its setters and read
 * through the boolean getters.
 */
package com.milavan.tmsx.app.android.module.common.impl.pojo;

public class NavigationJumpData {

    private boolean useBuiltInNavigation;
    private boolean truckServiceEnabled;


    public boolean isUseBuiltInNavigation() {
        return useBuiltInNavigation;
    }

    public void setUseBuiltInNavigation(boolean useBuiltInNavigation) {
        this.useBuiltInNavigation = useBuiltInNavigation;
    }

    public boolean isTruckServiceEnabled() {
        return truckServiceEnabled;
    }

    public void setTruckServiceEnabled(boolean truckServiceEnabled) {
        this.truckServiceEnabled = truckServiceEnabled;
    }

    /**
     * Depends only on truckServiceEnabled; useBuiltInNavigation has no effect on the result.
     */
    public boolean canShowTruck() {
        return truckServiceEnabled;
    }
}
