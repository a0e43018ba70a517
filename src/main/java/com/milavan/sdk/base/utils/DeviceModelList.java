/*
 * Keeps two built-in lists of device descriptions, a default list and a phone list, both built by
 * the constructor. Each getter re-runs its lazy initializer, which fills a list only while it is
 * null, so every call returns the same list object and changes made by callers persist.
 */
package com.milavan.sdk.base.utils;

import java.util.ArrayList;
import java.util.List;

public class DeviceModelList {

    private List<DeviceModel> mDefaultList = null;
    private List<DeviceModel> mDefaultPhoneDeviceList = null;
    private final static String TAG = DeviceModelList.class.getSimpleName();

    public DeviceModelList() {
        this.initList();
    }

    public List<DeviceModel> getDefaultList() {
        initDefaultList();
        return mDefaultList;
    }

    public List<DeviceModel> getDefaultPhoneDeviceList() {
        initDefaultPhoneDeviceList();
        return mDefaultPhoneDeviceList;
    }

    /**
     * Appends without checking for duplicates or null.
     */
    public void addDevice(List<DeviceModel> list, DeviceModel device) {
        list.add(device);
    }

    /**
     * Shorter form for entries without CPU data; cpuNum and cpuFreq are stored as 0.
     */
    public void addDevice(List<DeviceModel> list, String fact, String brand, String hardware, String model, String os) {
        addDevice(list, fact, brand, hardware, model, os, 0, 0);
    }

    public void addDevice(List<DeviceModel> list, String fact, String brand, String hardware, String model, String os, int cpuNum, int cpuFreq) {
        DeviceModel device = new DeviceModel(fact, brand, hardware, model, os, cpuNum, cpuFreq);
        addDevice(list, device);
    }


    private void initList() {
        initDefaultList();
        initDefaultPhoneDeviceList();
    }

    private void initDefaultList() {
        if (null == mDefaultList) {
            mDefaultList = new ArrayList<DeviceModel>();
            mDefaultList.clear();
            // Eight entries; the last two carry only a manufacturer, with the other strings empty
            // rather than null.
            addDevice(mDefaultList, "SMARTPEAK", "QCOM", "qcom", "P6000", "4.3");
            addDevice(mDefaultList, "qnwanwei", "qnwanwei", "qcom", "HHT5FA", "4.1.2");
            addDevice(mDefaultList, "Honeywell", "Honeywell", "qcom", "ScanPal EDA50", "4.4.4");
            addDevice(mDefaultList, "SEUIC", "qcom", "qcom", "CRUISE", "5.1.1");
            addDevice(mDefaultList, "Newland", "Newland", "mt6735", "NLS-MT90", "5.1");
            addDevice(mDefaultList, "Zebra Technologies", "Zebra", "qcom", "TC25", "7.1.2");
            addDevice(mDefaultList, "iData", "", "", "", "");
            addDevice(mDefaultList, "SUNMI", "", "", "", "");
        }
    }

    private void initDefaultPhoneDeviceList() {
        if (null == mDefaultPhoneDeviceList) {
            mDefaultPhoneDeviceList = new ArrayList<DeviceModel>();
            mDefaultPhoneDeviceList.clear();
            // Three entries; hardware and OS version are null here, not empty strings, so readers
            // must handle both forms across the two lists.
            addDevice(mDefaultPhoneDeviceList, "LANDI", "LANDI", null, "P990", null);
            addDevice(mDefaultPhoneDeviceList, "UBX", "qcom", null, "I9000", null);
            addDevice(mDefaultPhoneDeviceList, "UBX", "qcom", null, "I9000S", null);
        }
    }
}
