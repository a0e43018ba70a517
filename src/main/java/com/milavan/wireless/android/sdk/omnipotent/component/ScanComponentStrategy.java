/*
 * Names the six ways to choose a scan component, each with a lowercase string id.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

public enum ScanComponentStrategy {
    LASER_ONLY("laser_only"),
    CAMERA_ONLY("camera_only"),
    PERIPHERAL_ONLY("peripheral_only"),
    LASER_FIRST_CAMERA_SECOND("laser_first_camera_second"),
    CAMERA_FIRST_PERIPHERAL_SECOND("camera_first_peripheral_second"),
    PERIPHERAL_FIRST_CAMERA_SECOND("peripheral_first_camera_second");

    /**
     * Holds the lowercase id given to each constant.
     */
    private String strategy;

    ScanComponentStrategy(String strategy) {
        this.strategy = strategy;
    }

}
