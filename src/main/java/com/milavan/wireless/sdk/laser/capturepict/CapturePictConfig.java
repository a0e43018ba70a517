/*
 * Holds process-wide switches for scan-picture capture and upload, kept in static volatile fields
 * so that a value written on one thread is seen by reads on any other thread.
 */
package com.milavan.wireless.sdk.laser.capturepict;

public class CapturePictConfig {
    /**
     * 超时时间，默认3000
     * unit:ms
     */
    public static volatile int scanTimeOut = 3000;

    /**
     * 启用超时上传，默认不上传
     */
    public static volatile boolean enableUploadWhenTimeout = false;

    /**
     * 启用cancel上传，默认不上传
     */
    public static volatile boolean enableUploadWhenCancel = false;

    /**
     * 是否采集成功图片
     */
    public static volatile boolean enableCaptureSuccessPict = false;

    /**
     * 是否采集识别信息不匹配的图片
     */
    public static volatile boolean enableCaptureAbnormalPict = false;
}
