/*
 * Turns a ScanComponentStrategy into a new scan component; for the mixed strategies it decides at
 * call time by checking device capabilities through CapabilityCheckUtil.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;

import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;

/**
 * 工厂类
 */
public class ScanComponentFactory {

    /**
     * 创建最优的ScanComponent
     *
     * @param strategy 策略
     */
    public static IScanComponent findOptimalComponent(Context context, ScanComponentStrategy strategy) {

        // Switching on a null strategy throws NullPointerException; the default case returns the
        // camera component.
        switch (strategy) {
            case LASER_ONLY:
                return LaserScanWrapper.getInstance();

            case CAMERA_ONLY:
                return CameraScanWrapper.getInstance();

            case PERIPHERAL_ONLY:
                return PeripheralScanWrapper.getInstance();

            case LASER_FIRST_CAMERA_SECOND:
                boolean isPDA = false;
                // A pdaChecker installed on CapabilityCheckUtil takes precedence over its built-in
                // isPDA check; a PDA gets the laser component and anything else the camera one.
                if(CapabilityCheckUtil.pdaChecker != null){
                    isPDA = CapabilityCheckUtil.pdaChecker.isPDA();
                } else {
                    isPDA = CapabilityCheckUtil.isPDA();
                }

                if (isPDA)
                    return LaserScanWrapper.getInstance();
                else
                    return CameraScanWrapper.getInstance();

            case CAMERA_FIRST_PERIPHERAL_SECOND:
                // 有后置相机，就直接走后置相机扫码，否则走外设扫码
                boolean hasRearCamera = CapabilityCheckUtil.hasRearCamera();
                if(hasRearCamera)
                    return CameraScanWrapper.getInstance();
                else
                    return PeripheralScanWrapper.getInstance();

            case PERIPHERAL_FIRST_CAMERA_SECOND:
                // 判断是否支持外设
                boolean isSupportPeripheral = CapabilityCheckUtil.isSupportPeripheral(context);
                if(isSupportPeripheral)
                    return PeripheralScanWrapper.getInstance();
                else
                    return CameraScanWrapper.getInstance();

            default:
                return CameraScanWrapper.getInstance();
        }
    }
}
