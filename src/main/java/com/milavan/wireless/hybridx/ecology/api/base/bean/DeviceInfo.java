/*
 * A plain data holder describing the device: OS platform and version, identifiers, model, type,
 * brand, status bar height, locale, and a fastjson object for extra values.
 */
package com.milavan.wireless.hybridx.ecology.api.base.bean;

import com.alibaba.fastjson.JSONObject;

public class DeviceInfo {

    /**
     * The annotation type groups the string constants used as values of osPlatform.
     */
    public @interface OsPlatform {
        /**
         * 安卓
         */
        String ANDROID = "android";
        /**
         * IOS
         */
        String IOS = "ios";
    }

    /**
     * Groups the constants for deviceType: "phone" for ordinary phones and "pda" for handhelds
     * with scanning.
     */
    public @interface DeviceType {
        /**
         * 普通手机。
         */
        String PHONE = "phone";
        /**
         * 手持设备，有扫码功能。
         */
        String PDA = "pda";
    }

    /**
     * 操作系统，ios、android。
     */
    public String osPlatform;

    /**
     * 操作系统版本号。
     */
    public String osVersionName;

    /**
     * 操作系统版本号。
     */
    public String osVersionCode;

    /**
     * 本机唯一标识。
     */
    public String deviceId;

    /**
     * 机型。
     */
    public String deviceModel;

    /**
     * 设备类型,phone或pda。
     */
    public String deviceType;

    /**
     * 设备品牌。
     * 例如：HUAWEI
     */
    public String deviceBrand;

    /**
     * iphoneX时值为true，其他手机时为false。
     */
    public boolean isIphoneX = false;

    //状态栏高度
    public int statusBarHeight = 0;

    /**
     * 用户当前选取的优先语言
     */
    public String localeLanguage;

    /**
     * 用户当前选取的国家区域
     */
    public String localeCountry;

    /**
     * 扩展参数
     */
    public JSONObject extParams;

}
