/*
 * Plain holder for one device's name, address, numeric type, category string and interaction mode,
 * all as public mutable fields.
 */
package com.milavan.wireless.hybridx.ecology.api.ble.bean;

//名称、地址、类型，必须参数
public class Device {
    public static final String MODEL_BROADCAST = "BROADCAST";
    public static final String MODEL_TRANSFER = "TRANSFER";
    /**
     * 设备类型
     * 体重秤 SCALE
     * 尺子 RULER
     */
    public static final String DEVICE_TYPE_SCALE = "SCALE";
    public static final String DEVICE_TYPE_RULER = "RULER";

    public String name;
    public String address;
    public String deviceType;
    public int type;
    //交互模式：MODEL_BROADCAST 或 MODEL_TRANSFER
    public String model = MODEL_BROADCAST;

    /**
     * Both constructors fix deviceType to DEVICE_TYPE_SCALE, so a ruler has to be marked by
     * setting the field afterwards. Here model keeps its MODEL_BROADCAST default.
     */
    public Device(String name, String address, int type) {
        this.deviceType = DEVICE_TYPE_SCALE;
        this.name = name;
        this.address = address;
        this.type = type;
    }

    /**
     * The given model replaces the MODEL_BROADCAST default as is, so passing null leaves model
     * null.
     */
    public Device(String name, String address, int type, String model) {
        this.deviceType = DEVICE_TYPE_SCALE;
        this.name = name;
        this.address = address;
        this.type = type;
        this.model = model;
    }
}
