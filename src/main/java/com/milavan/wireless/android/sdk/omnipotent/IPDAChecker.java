/*
 * Single boolean query that the implementing class answers for the current device.
 */
package com.milavan.wireless.android.sdk.omnipotent;

/**
 * 给外部用户 判断当前设备是否是PDA设备的接口
 */
public interface IPDAChecker {

     boolean isPDA();
}
