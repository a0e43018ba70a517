package com.milavan.tmsx.app.android.component.picker;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * Picker options given as strings in format. min and max are read only when value is non-empty;
 * otherwise they are ignored.
 */
public class DateInfo implements NoProguard {


    public String title;
    public String titleColor;
    public String cancelTitle;
    public String cancelTitleColor;
    public String okTitle;
    public String okTitleColor;

    /**
     * 初始化时间display的格式
     * 支持以下几种格式
     * yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm, yyyy-MM-dd HH, yyyy-MM-dd,
     * yyyy-MM, yyyy, MM-dd, HH:mm:ss, HH:mm, mm:ss
     * 其他格式按 yyyy-MM-dd 处理
     */
    public String format;
    public String value;
/**
 * 最小可选时间date display
 * 按 {@link #format} 的格式解析
 */
public String min;
/**
 * 最大可选时间date display
 * 按 {@link #format} 的格式解析
 */
public String max;
}
