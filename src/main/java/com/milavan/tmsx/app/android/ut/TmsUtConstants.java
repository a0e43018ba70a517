/*
 * Holds the string names used in logging, grouped into nested classes by kind: parameter keys,
 * page names, click names, event names and custom SLS keys, with Value currently empty. The
 * strings logged are the field values, which mostly but not always match the field names. Every
 * field is public static but not final, so none is a compile-time constant: each read fetches the
 * current value, and any class can assign a new one.
 */
package com.milavan.tmsx.app.android.ut;

/**
 * 日志记录常量类
 */
public class TmsUtConstants {

    /**
     * 日志Key常量类
     */
    public static class Key {
        /**
         * Parameter map keys; each value here is spelled exactly like its field name.
         */
        public static String siteId = "siteId";
        public static String siteType = "siteType";
        public static String siteName = "siteName";
        public static String count = "count";
        public static String solutionCode = "solutionCode";
        public static String shipmentCode = "shipmentCode";
        public static String stopPointCode = "stopPointCode";
        public static String weight = "weight";
        public static String height = "height";
        public static String type = "type";
        public static String productKey = "productKey";
        public static String orgId = "orgId";
    }

    /**
     * 日志对应的Value常量类
     */
    public static class Value {

    }

    /**
     * 页面Name定义在这里
     */
    public static class Page {

        /**
         * Page names in lower camel case with a page_ prefix; here value and field name match.
         */
        public static String page_main = "page_main";
        public static String page_taskList = "page_taskList";
        public static String page_message = "page_message";
        public static String page_mine = "page_mine";

        /**
         * The value differs from the field name, so logged data holds page_guopei_task_tab, not
         * page_gp_taskList.
         */
        public static String page_gp_taskList= "page_guopei_task_tab";

        public static String page_cardModelTransSort = "page_cardModelTransSort";
        public static String page_workRecord = "page_workRecord";

        /**
         * Upper-case group whose values end in _tab; PAGE_TASK_TAB and page_taskList are different
         * strings and so appear as two separate pages.
         */
        public static String PAGE_TASK_TAB = "page_task_tab";
        public static String PAGE_MESSAGE_TAB = "page_message_tab";
        public static String PAGE_MINE_TAB = "page_mine_tab";
        public static String PAGE_HOME_TAB = "page_home_tab";
        public static String PAGE_CUSTOM_NAVI = "page_custom_navi";
        /**
         * Another value that does not follow its field name: the string logged is
         * page_transport_list_tab.
         */
        public static String PAGE_TASK_LIST_CONTAINER = "page_transport_list_tab";
        public static String PAGE_CAR_MANAGE = "page_car_manage";
        public static String PAGE_CAR_MANAGE_IN_MAP = "page_car_manage_in_map";
        public static String PAGE_POI_SEARCH = "page_poi_search";
        public static String PAGE_TRACE_PERMISSION = "page_trace_permission";
        public static String page_transDetail = "page_transDetail";
        public static String page_transDetailSort = "page_transDetailSort";
    }

    /**
     * 点击事件常量定义
     */
    public static class Click {

        /**
         * Click names; values are logged exactly as spelled, including the tastList segment in the
         * next three.
         */
        public static String click_panelDown = "click_panelDown";
        public static String click_panelUp = "click_panelUp";
        public static String click_tastList_taskItem = "click_tastList_taskItem";
        public static String click_tastList_operate_button = "click_tastList_operate_button";
        public static String click_tastList_operate_detail = "click_tastList_operate_detail";

        public static String click_tab_home_page = "click_tab_home_page";
        public static String click_tab_taskList = "click_tab_taskList";
        public static String click_tab_message = "click_tab_message";
        public static String click_tab_mine = "click_tab_mine";

        public static String click_adjustOrder = "click_adjustOrder";
        public static String click_quickSort = "click_quickSort";

        public static String click_signIn = "click_signIn";


        /**
         * Dialog clicks follow click_dialog_<dialog>_<button>; navCarInfo pairs cancel with
         * manage, while the other three dialogs pair confirm with cancel.
         */
        public static String click_dialog_navCarInfo_cancel = "click_dialog_navCarInfo_cancel";
        public static String click_dialog_navCarInfo_manage = "click_dialog_navCarInfo_manage";
        public static String click_dialog_navCarHeight_confirm = "click_dialog_navCarHeight_confirm";
        public static String click_dialog_navCarHeight_cancel = "click_dialog_navCarHeight_cancel";
        public static String click_dialog_navCarType_confirm = "click_dialog_navCarType_confirm";
        public static String click_dialog_navCarType_cancel = "click_dialog_navCarType_cancel";
        public static String click_dialog_navCarWeight_confirm = "click_dialog_navCarWeight_confirm";
        public static String click_dialog_navCarWeight_cancel = "click_dialog_navCarWeight_cancel";
        /**
         * The same four names without the dialog prefix, kept as keys separate from the dialog
         * buttons above.
         */
        public static String click_navCarInfo = "click_navCarInfo";
        public static String click_navCarHeight = "click_navCarHeight";
        public static String click_navCarType = "click_navCarType";
        public static String click_navCarWeight = "click_navCarWeight";
        public static String click_item_dial = "click_item_dial";

        /**
         * Upper-case fields here map to lower-case values, so a field name's case does not carry
         * over to the string logged.
         */
        public static String CLICK_HOME_PAGE_BANNER = "click_home_page_banner";
        public static String CLICK_HOME_FUNCTION = "click_home_function";

        public static String CLICK_BOTTOM_LEFT_BTN = "click_bottom_left_btn";
        public static String CLICK_BOTTOM_RIGHT_BTN = "click_bottom_right_btn";

        public static String CLICK_NOTICE = "click_notice";
        public static String CLICK_TASK = "click_task";
        public static String CLICK_IM_MESSAGE_ITEM = "click_im_message_item";
        public static String CLICK_NAV_TYPE = "click_nav_type";
        public static String CLICK_CUSTOM_NAVI_IN_STATION = "click_custom_navi_in_station";
        public static String CLICK_CUSTOM_FIX_ADDRESS = "click_custom_fix_address";
        public static String CLICK_CUSTOM_NAVI_WINDOW = "click_custom_navi_window";
        public static String CLICK_CUSTOM_NAVI_PHONE = "click_custom_navi_phone";
        public static String CLICK_VERIFY_DIALOG_POSITIVE = "click_verify_dialog_positive";
        public static String CLICK_MORE_OPERATION = "click_more_operation";
        public static String click_stopPointItem = "click_stopPointItem";
        public static String CLICK_CANCEL_EXTERNAL_NAVI_APP = "click_cancel_external_navi_app";
        public static String CLICK_EXTERNAL_NAVI_APP = "click_external_navi_app";

        public static String CLICK_CALL_PHONE = "click_call_phone";
        public static String CLICK_DIAL_BTN = "click_dial_btn";

        public static String click_resumeTask = "click_resumeTask";
        public static String click_startTask = "click_startTask";
        public static String click_slideBottom = "click_slideBottom";
        public static String click_slideTop = "click_slideTop";

        /**
         * Despite its EVENT_ prefix this field lives in Click and its value starts with click_, so
         * it is a click name, not one of the Event names.
         */
        public static String EVENT_NAVI_EXTERNAL= "click_navi_external";


    }

    /**
     * 事件常量定义
     */
    public static class Event {

        /**
         * Event names; for each upper-case field the value is the field name lower-cased, with the
         * same underscores.
         */
        public static String EVENT_GAODE_POI_SEARCH = "event_gaode_poi_search";
        public static String EVENT_GAODE_ROUTE_PLAN = "event_gaode_route_plan";
        public static String EVENT_NAVI_MODE = "event_navi_mode";
        public static String EVENT_NAVI_INFO = "event_navi_info";
        public static String EVENT_GAODE_TRACE_REPORT = "event_gaode_trace_report";
        public static String EVENT_GAODE_ROUTE_SEARCH = "event_gaode_route_search";
        public static String EVENT_GAODE_ADDRESS_UPDATE = "event_gaode_address_update";
        public static String EVENT_GAODE_ADDRESS_RUN_NAVIGATION = "event_gaode_address_run_navigation";
        public static String event_float_permission = "event_float_permission";
        public static String event_custom_extra_data = "event_custom_extra_data";
        public static String EVENT_SHOW_VERIFY_DIALOG = "event_show_verify_dialog";
        public static String EVENT_SHOW_BIZ_LIST = "event_show_biz_list";
        public static String EVENT_SHOW_BLOCK_DIAL_DIALOG = "event_show_block_dial_dialog";
        public static String EVENT_GAODE_POI_ADDRESS_MOVE = "event_gaode_poi_address_move";
        /**
         * Front and back reads are separate events, told apart only by the _back suffix; the
         * driver license pair below follows the same rule.
         */
        public static String EVENT_OCR_ID_CARD = "event_ocr_id_card";
        public static String EVENT_OCR_ID_CARD_BACK = "event_ocr_id_card_back";
        public static String EVENT_OSS_UPLOAD = "event_oss_upload";
        public static String EVENT_OCR_DRIVER_LICENSE_CARD = "event_ocr_driver_license_card";
        public static String EVENT_OCR_DRIVER_LICENSE_CARD_BACK = "event_ocr_driver_license_card_back";
        /**
         * Sync and non-sync OSS transfers are distinct event names, and so are upload and
         * download.
         */
        public static String EVENT_OSS_UPLOAD_SYNC = "event_oss_upload_sync";
        public static String EVENT_OSS_DOWNLOAD_SYNC = "event_oss_download_sync";
        public static String EVENT_OSS_DOWNLOAD = "event_oss_download";

        /**
         * Lower-case fields whose values equal their field names.
         */
        public static String event_transport_task_start = "event_transport_task_start";
        public static String event_home_data = "event_home_data";

    }

    /**
     * 自定义的SLS Key
     */
    public static class Sls {
        /**
         * Custom SLS keys; each value is its field name lower-cased.
         */
        public static String SLS_LINK_API = "sls_link_api";

        public static String SLS_ACCS_MESSAGE = "sls_accs_message";
        /**
         * The update_ variant and the plain key are separate strings; the stop point pair at the
         * end follows the same pattern.
         */
        public static String SLS_UPDATE_ELECTRIC_BLOCKING = "sls_update_electric_blocking";
        public static String SLS_ELECTRIC_BLOCKING = "sls_electric_blocking";

        public static String SLS_BIND_DEVICE = "sls_bind_device";

        /**
         * These keys share the sls_voip_api prefix and differ only by suffix.
         */
        public static String SLS_VOIP_API = "sls_voip_api";
        public static String SLS_VOIP_API_STATUS = "sls_voip_api_status";
        public static String SLS_VOIP_API_STATUS_CONNECT = "sls_voip_api_status_connect";
        public static String SLS_VOIP_API_SEND_DTMF = "sls_voip_api_send_dtmf";

        public static String SLS_NATIVE_WEBVIEW = "sls_native_webview";

        public static String SLS_UPDATE_STOP_POINT_HAS_CHANGED = "sls_update_stop_point_has_changed";
        public static String SLS_STOP_POINT_HAS_CHANGED = "sls_stop_point_has_changed";
    }
}
