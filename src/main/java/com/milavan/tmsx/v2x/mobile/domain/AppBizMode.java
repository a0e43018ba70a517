/*
 * Holds a business mode as a plain string alongside a QR code URL, and offers an enum whose parse
 * turns a name into a mode or into null.
 */
package com.milavan.tmsx.v2x.mobile.domain;

@Deprecated
public class AppBizMode {

    String bizMode;
    String qrCodeUrl;

    public enum BizMode{
        ACE, // 司机安装APP模式
        CE, // 司机收集二维码场景的扩展模式
        CA; // 操作员安装APP场景的代办模式

        /**
         * Matches the exact constant name, case included; an unknown or null name is caught,
         * printed to standard output and yields null, so callers must check for null.
         */
        public static BizMode parse(String name) {
            try {
                return BizMode.valueOf(name);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("No Such name for BizMode : " + name);
            }
            return null;
        }


    }

    public String getBizMode() {
        return bizMode;
    }

    public void setBizMode(String bizMode) {
        this.bizMode = bizMode;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

}
