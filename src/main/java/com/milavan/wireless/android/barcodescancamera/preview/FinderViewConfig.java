/*
 * Plain mutable settings for the scan frame drawn over the camera preview: on/off switches,
 * colors, border size and rounding, custom size and position, laser style and region of interest.
 * ScanView reads the public fields and copies them into its finder view.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.graphics.Color;

public class FinderViewConfig {

    /*****************************************
     * 扫码框配置
     *****************************************/
    /**
     * 是否支持扫码框(默认支持)
     */
    public boolean mFinderViewEnable = true;
    /**
     * 是否支持滚动线(默认支持)
     */
    public boolean mIsLaserEnabled = true;
    /**
     * 镭射线颜色(默认红色)
     */
    public int mLaserColor = Color.parseColor("#ffcc0000");
    /**
     * 扫码框颜色(默认青草绿)
     */
    public int mBorderColor = Color.parseColor("#ffafed44");
    /**
     * 除扫码框区域之外的背景颜色(默认黑色)
     */
    public int mMaskColor = Color.parseColor("#60000000");
    /**
     * 边框线宽(默认4个像素)
     */
    public int mBorderWidth = 4;
    /**
     * 扫描框边长(默认60个像素)
     */
    public int mBorderLength = 60;
    /**
     * 扫描框角是否圆弧状(默认否)
     */
    public boolean mRoundedCorner = false;
    /**
     * 扫描框角圆弧半径(默认0)
     */
    public int mCornerRadius = 0;
    /**
     * 扫描框是否正方形(默认否)
     */
    public boolean mSquaredFinder = false;
    /**
     * 边框透明度(默认不透明)
     */
    public float mBorderAlpha = 1.0f;

    /**
     * Custom size and offset of the frame. All four default to zero, and ScanView passes them to
     * the finder view unchanged.
     */
    public int mViewFinderCustomWidth = 0;
    public int mViewFinderCustomHeight = 0;
    public int mViewFinderLeftMargin = 0;
    public int mViewFinderTopMargin = 0;

    /**
     * 激光线显示样式
     */
    public LaserType laserType = LaserType.TYPE_TWINKLE;

    /**
     * Region of interest. It stays null unless set, and in the shown code only
     * ScanView.setFinderViewConfig hands it to the finder view.
     */
    public float[] roi;

    public FinderViewConfig() {
    }
}
