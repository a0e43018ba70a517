/*
 * Holds one device's identifying strings and CPU figures as public fields, and can log a short
 * summary.
 */
package com.milavan.sdk.base.utils;

public class DeviceModel {
    public String MANUFACTURER;
    public String BRAND;
    public String MODEL;
    public String HARDWARE;
    public String OSVERSION;

    public int CPUNUM;
    public int CPUFREQ;

    private final static String TAG = DeviceModel.class.getSimpleName();

    /**
     * Argument order puts hardware before model, unlike the field order, so positional callers
     * must follow this signature.
     */
    public DeviceModel(String fact, String brand, String hardwate, String model, String osVersion,
                       int cpuNum, int cpuFreq) {
        MANUFACTURER = fact;
        BRAND = brand;
        HARDWARE = hardwate;
        MODEL = model;
        OSVERSION = osVersion;
        CPUNUM = cpuNum;
        CPUFREQ = cpuFreq;
    }

    public void dump() {
        CNLog.d(TAG, "fact: " + MANUFACTURER
                + " brand: " + BRAND
                + " model: " + MODEL
        );
    }
}
