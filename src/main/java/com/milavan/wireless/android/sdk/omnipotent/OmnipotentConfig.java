/*
 * Mutable settings holder grouped by scan method: laser, camera and peripheral settings sit in
 * nested objects, beside flags for permission requests and auto start. OmnipotentScanView builds a
 * default instance and reads autoStart when it switches to a component.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;

public class OmnipotentConfig {

    // 激光扫描配置
    public LaserConfig laserConfig = new LaserConfig();

    // 相机扫描配置
    public CameraConfig cameraConfig = new CameraConfig();

    // 外设配置
    public PeripheralConfig peripheralConfig = new PeripheralConfig();

    // 是否自动申请权限
    public boolean autoPermission = false;

    // 是否直接启动
    public boolean autoStart = true;

    /**
     * All fields are public and not final, so callers edit them in place before handing the config
     * to the view.
     */
    public static class LaserConfig {

        // 扫码时间间隔(激光方案)
        public long interval = 200;

        // 是否自动对焦(激光方案)
        public boolean autoSeizeFocus = true;
    }

    public static class CameraConfig {

        // 解码配置(相机方案)
        public DecodeConfig decodeConfig = new DecodeConfig();

        // 扫描框配置(相机方案)
        public FinderViewConfig finderViewConfig = new FinderViewConfig();

        //闪光灯配置
        public FlashViewConfig flashConfig = new FlashViewConfig();

    }

    public static class PeripheralConfig {

        // 扫码超时时间(外设方案)
        public int scanTimeout = 6000;
    }
}
