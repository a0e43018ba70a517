/*
 * Immutable snapshot of three build strings, built by DeviceUtil.getDeviceInfo. The getters return
 * the constructor values unchecked.
 */
package com.milavan.middleware.common.utils;

/**
 * Build values of this device, compared by AppConfig with its device lists.
 */
public class DeviceInfo {

    /**
     * Final fields, so a DeviceInfo never changes after construction.
     */
    private final String buildManufacturer;
    private final String buildBrand;
    private final String buildModel;

    public DeviceInfo(String manufacturer, String brand, String model) {
        buildManufacturer = manufacturer;
        buildBrand = brand;
        buildModel = model;
    }

    public String getBuildManufacturer() {
        return buildManufacturer;
    }

    public String getBuildBrand() {
        return buildBrand;
    }

    public String getBuildModel() {
        return buildModel;
    }
}
