/*
 * Settings for the torch toggle button: whether it shows, its top margin, and one pixel value used
 * for both width and height.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

public class FlashViewConfig {
    /**
     * 是否支持开关灯按钮(默认支持)
     */
    public boolean enable = true;
    /**
     * 顶部边距(默认0个像素)
     */
    public int flashViewTopMargin = 0;
    /**
     * 开关灯按钮宽高(默认180个像素)
     */
    public int flashViewSize = 180;
}
