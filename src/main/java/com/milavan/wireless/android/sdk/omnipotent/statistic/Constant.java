/*
 * String constants for the decoder's statistics: an action name, a page name, and the property
 * keys that StatisticInterface.collectCustomProperties documents for its returned map.
 */
package com.milavan.wireless.android.sdk.omnipotent.statistic;

/**
 * description：常量
 */
public class Constant {
    public static final String BARCODE_HIT_ACTION_NAME = "omnipotent_scan_action";
    public static final String BARCODE_HIT_PAGE_NAME = "omnipotent_scan_page";

    /**
     * Each KEY_ value is a field name that the embedding app translates into its own property
     * name; together they cover the unique id, barcode content and type, timings, component and
     * engine names, photo success and the strategy flag.
     */
    public static final String KEY_UNIQUE_ID = "omnipotent_scan_unique_id";
    public static final String KEY_BARCODE_CONTENT = "omnipotent_scan_barcode_content";
    public static final String KEY_BARCODE_TYPE = "omnipotent_scan_barcode_type";
    public static final String KEY_BARCODE_COST_TIME = "omnipotent_scan_barcode_cost_time";
    public static final String KEY_BARCODE_COST_TIME_STAGE1 = "omnipotent_scan_barcode_cost_time_stage1";
    public static final String KEY_BARCODE_COST_TIME_STAGE2 = "omnipotent_scan_barcode_cost_time_stage2";
    public static final String KEY_BARCODE_COMPONENT_NAME = "omnipotent_scan_component";
    public static final String KEY_BARCODE_ENGINE_NAME = "omnipotent_scan_engine_name";
    public static final String KEY_BARCODE_TAKE_PICT_SUCCESS = "omnipotent_scan_barcode_take_pict_success";
    public static final String KEY_REGISTER_STRATEGY = "omnipotent_scan_register_strategy";
}
