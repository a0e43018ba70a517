/*
 * String constants for statistics reporting: prefixed keys for scan results, engine, timing and
 * identity, a fixed page name and action name, and unprefixed keys named after decode settings.
 */
package com.milavan.wireless.android.barcodescancamera.statistic;

/**
 * 简介.</br>
 * <p>统计数据常量</p>
 */
public class Constant {

    /**
     * component name
     */
    public static final String KEY_BARCODE_COMPONENT_NAME = "omnipotent_scan_component";
    public static final String KEY_UNIQUE_ID = "omnipotent_scan_unique_id";
    /**
     * 解码后返回的类型
     */
    public static final String KEY_BARCODE_TYPE = "omnipotent_scan_barcode_type";
    /**
     * 解码后返回的内容
     */
    public static final String KEY_BARCODE_CONTENT = "omnipotent_scan_barcode_content";

    /**
     * 解码引擎名字
     */
    public static final String KEY_BARCODE_ENGINE_NAME = "omnipotent_scan_engine_name";
    public static final String KEY_BARCODE_TAKE_PICT_SUCCESS = "omnipotent_scan_barcode_take_pict_success";
    /**
     * 扫码解码耗时
     */
    public static final String KEY_BARCODE_COST_TIME = "omnipotent_scan_barcode_cost_time";
    /**
     * 扫码上报的页面名
     */
    public final static String BARCODE_HIT_PAGE_NAME = "omnipotent_scan_page_camera";
    /**
     * 扫码上报的行为名
     */
    public final static String BARCODE_HIT_ACTION_NAME = "omnipotent_scan_action_camera";

    /**
     * From here on, keys carry no common prefix and are named after decode settings. The shake
     * threshold value keeps THRESHOLD in capitals, so any lookup must match that exact case.
     */
    public static final String KEY_MIN_LENGTH = "min_length";
    public static final String KEY_ROI = "roi";
    public static final String KEY_SCAN_CODE_MODE = "scan_code_mode";
    public static final String KEY_PRE_PROCESS_ENABLE = "pre_process_enable";
    public static final String KEY_AUTO_TORCH_ENABLE = "auto_torch_enable";
    public static final String KEY_SHAKE_DETECT_ENABLE = "shake_detect_enable";
    public static final String KEY_SHAKE_DETECT_THRESHOLD = "shake_detect_THRESHOLD";
    // 解码成功的双重检测开关
    public static final String KEY_DOUBLE_CHECK_ENABLE = "double_check_enable";
    // 解码成功后的间隔
    public static final String KEY_SCAN_SUCCESS_INTERVAL = "scan_success_interval";

    /**
     * Spelled in camel case, unlike the snake case keys above.
     */
    public static final String KEY_OTHER_INFO = "otherInfo";
    /**
     * Nothing in this class appends this suffix to the keys.
     */
    public static final String SUFFIX = "_camera";
}
