/*
 * String constants shared across the framework, kept on one interface so every class uses the same
 * spelling. Most are key names for an environment or configuration map, such as device size, OS,
 * app and container fields; the inspector, for example, reads APP_VERSION through
 * MUSEnvironment.getWXConfig. A few are the allowed values for one of those keys: ANDROID, the CPU
 * word sizes, the layout directions and the debug flags. The two user-agent formats take six
 * positional arguments, so a format call with a through f gives "MUS/a b/c(d) e/f" or the same
 * text starting with "Weex/".
 */
package com.taobao.android.weex_framework.common;

public interface MUSConfig {
    /**
     * Key for the operating system entry; ANDROID is the value that goes with it.
     */
    public static final String OS = "os";
    /**
     * 手机系统
     */
    public static final String ANDROID = "Android";
    /**
     * app标识
     */
    public static final String APP = "app";
    /**
     * 平台
     */
    public static final String PLATFORM = "platform";
    /**
     * 设备型号
     */
    public static final String DEVICE_MODEL = "deviceModel";
    /**
     * 系统版本号
     */
    public static final String OS_VERSION = "osVersion";
    /**
     * 缩放比
     */
    public static final String DEVICE_SCALE = "scale";
    /**
     * 拓展字段
     */
    public static final String EXT = "ext";
    /**
     * 值为 DEBUG_TRUE 或 DEBUG_FALSE。
     */
    public static final String DEBUG = "debug";

    /**
     * Key for a per-instance section, with INSTANCE_ID naming the identifier of that instance.
     */
    public static final String INSTANCE = "instance";

    public static final String INSTANCE_ID = "instanceId";
    /**
     * MUS 的 git 版本记录。
     */
    public static final String MUS_GIT_TAG = "musGitHashTag";
    /**
     * AliMUS 的 git 版本记录。
     */
    public static final String ALIMUS_GIT_TAG = "alimusGitHashTag";
    /**
     * User-Agent
     */
    public static final String USER_AGENT = "userAgent";
    /**
     * 设备宽度。
     */
    public static final String DEVICE_WIDTH = "deviceWidth";
    /**
     * 设备高度。
     */
    public static final String DEVICE_HEIGHT = "deviceHeight";
    /**
     * 容器的宽度和高度。
     */
    public static final String CONTAINER_WIDTH = "containerWidth";
    /**
     * Covered by the comment on CONTAINER_WIDTH: the height of the container, not of the device.
     */
    public static final String CONTAINER_HEIGHT = "containerHeight";
    /**
     * CPU的位数。
     */
    public static final String DEVICE_CPU_ARCH = "deviceCPUArch";
    /**
     * The only two values defined for DEVICE_CPU_ARCH.
     */
    public static final String BIT_32 = "32bit";
    public static final String BIT_64 = "64bit";
    /**
     * 导航栏高度。
     */
    public static final String NAV_BAR_HEIGHT = "navBarHeight";
    /**
     * 状态栏高度。
     */
    public static final String STATUS_BAR_HEIGHT = "statusBarHeight";
    /**
     * 状态栏高度，单位是 px。
     */
    public static final String STATUS_BAR_HEIGHT_DP = "statusBarHeightPx";
    /**
     * Bundle 的 URL。
     */
    public static final String BUNDLE_URL = "bundleUrl";
    /**
     * 系统。
     */
    public static final String SYSTEM = "system";
    /**
     * 布局方向，取值为 LTR 或 RTL。
     */
    public static final String LAYOUT_DIRECTION = "layoutDirection";
    /**
     * LAYOUT_DIRECTION values are stored in lowercase, so compare against these constants rather
     * than the uppercase words.
     */
    public static final String LTR = "ltr";
    public static final String RTL = "rtl";
    /**
     * UA格式
     */
    public static final String USER_AGENT_FORMAT = "MUS/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

    /**
     * Weex 的 UA格式
     */
    public static final String WX_USER_AGENT_FORMAT = "Weex/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";

    /**
     * Weex version key, kept separate from MUS_VERSION and ALIMUS_VERSION.
     */
    public static final String WX_VERSION ="weexVersion";
    /**
     * MUS版本号
     */
    public static final String MUS_VERSION = "musVersion";

    /**
     * API级别
     */
    public static final String MUS_API_LEVEL = "musApiLevel";
    /**
     * alimus版本号
     */
    public static final String ALIMUS_VERSION = "alimusVersion";
    /**
     * App名字
     */
    public static final String APP_NAME = "appName";
    /**
     * App版本号
     */
    public static final String APP_VERSION = "appVersion";
    /**
     * 操作系统名字
     */
    public static final String OS_NAME = "osName";

    /**
     * Key for the SDK entry.
     */
    public static final String SDK = "sdk";
    /**
     * The debug flag is a string, "1" or "0", not a boolean, so callers must compare text.
     */
    public static final String DEBUG_TRUE = "1";
    public static final String DEBUG_FALSE = "0";
    /**
     * 设备像素比
     */
    public static final String DEVICE_PIXEL_RATIO = "devicePixelRatio";
}
