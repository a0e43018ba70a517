/*
 * Holds the string identifiers used as tracking event names: constants prefixed P_ carry page
 * names, mostly of the form "Page_TMS_...", and constants prefixed C_ carry click names in lower
 * snake case. Nothing here computes anything, so changing a value changes the name every user of
 * that constant passes along.
 */
package com.milavan.middleware.common.config.annotation;

/**
 * Fields declared in an interface are implicitly public, static and final, so each is a
 * compile-time constant that the compiler copies into every class using it; after a value changes,
 * dependent code must be recompiled or it keeps the old string.
 */
public interface UTEvents {


    /**
     * Values do not always follow the field names (P_LOGIN_ACCOUNT holds "Page_TMS_Login"), so
     * read the value rather than infer it from the field.
     */
    String P_WELCOME = "Page_TMS_Welcome";
    String P_LOGIN_WELCOME = "Page_LoginWelcome";//登录欢迎页
    String P_LOGIN_ACCOUNT = "Page_TMS_Login";
    String P_PASSWORD = "Page_TMS_Password";
    String P_CHANGE_PWD = "Page_TMS_ChangePassword";
    String P_LOGIN_SUCCESS = "Page_TMS_LoginSuccess";
    String P_HOME = "Page_TMS_Home";
    String P_HOME_CROWD = "Page_TMS_Crowdsourcing";
    String P_HOME_EDIT = "Page_TMS_HomeEdit";
    String P_SIDELEFT = "Page_TMS_LeftSide";


    String P_ARRIVE_SITE = "Page_TMS_ArriveSite";
    String P_SIGN = "Page_TMS_Sign";
    String P_MASTER_PICK = "Page_TMS_MasterPick";
    String P_PICK = "Page_TMS_Pick";
    String P_MESSAGE = "Page_TMS_Message";



    String P_CHOOSENODE = "Page_TMS_ChooseNode";
    String P_WILLBILL_SEARCH = "Page_TMS_WaybillSearch";
    String P_TODAY_DATA = "Page_TMS_TodayData";
    String P_SIGN_ADDITION = "Page_TMS_SignAddition";

    String P_QRCODE_SHARE = "Page_TMS_QRCode";
    String P_VOICE_SEARCH = "Page_TMS_VoiceSearch";
    String P_SCAN_SEARCH = "Page_TMS_ScanSearch";
    String P_SEND_LIST = "Page_TMS_SendTask";
    String P_SEND_SUCCESS = "Page_TMS_Sent";
    String P_SEND_EXCEPTION = "Page_TMS_SendAbnormal";
    String P_NAVIGATION = "Page_TMS_Navigation";
    String P_MAKE_PROXY_POI = "Page_TMS_NewAddresss";
    String P_MORE_TRACK = "Page_TMS_MoreWaybill";
    String P_TRACK = "Page_TMS_Trace";
    String P_TRACK_SEARCH = "Page_TMS_TrackSearch";
    String P_RETURN = "Page_TMS_Return";
    String P_TRANSFER = "Page_TMS_Transfer";
    String P_ABNORMAL = "Page_TMS_Abnormal";
    /**
     * Unlike most page names, this value, P_WIRELESS_DATA and P_SEAL_UNSEAL are upper case after
     * the prefix, and string comparisons against them must match that case exactly.
     */
    String P_ABNORMAL_LIST = "Page_TMS_ABNORMAL_LIST";
    String P_SITE_DATA = "Page_TMS_SiteData";
    String P_SEND_MAP = "Page_TMS_SendTaskMap";
    String P_WILLBILL_DETAIL = "Page_TMS_WaybillDetail";

    String P_WIRELESS_DATA = "Page_TMS_WIRELESS_DATA"; // 现场无线绑定

    String P_SEAL_UNSEAL= "Page_TMS_SEAL_UNSEAL"; // 封车解封车

    /**
     * SMS screens for sending, records, notices, package purchase and templates; P_SMS_SELECT_TMPL
     * is the one value in this group that does not start with "Page_TMS_".
     */
    String P_SMS_SEND = "Page_TMS_SmsSend";
    String P_SMS_SEND_RECORD = "Page_TMS_SmsSendRecord";
    String P_SMS_NOTICE = "Page_TMS_SmsNotice";
    String P_SMS_BUY_PKG = "Page_TMS_SmsBuyPkg";
    String P_SMS_BUY_PKG_RECORD = "Page_TMS_SmsBuyPkgRecord";
    String P_SMS_CREATE_TMPL = "Page_TMS_SmsCreateTmpl";
    String P_SMS_TMPL_RECORD = "Page_TMS_SmsCreateTmplRecord";
    String P_SMS_IMPORT_WAYBILL = "Page_TMS_SmsImportWayBill";
    String P_SMS_INPUT_PHONE = "Page_TMS_SmsInputPhone";
    String P_SMS_SELECT_TMPL = "Page_SmsSelectTmpl";
    String P_SMS_ACT = "Page_TMS_SmsAct";
    String P_SMS_SCAN = "Page_TMS_SmsScan";
    String P_SMS_PURCHASE_NOTES = "Page_TMS_SmsPurchaseNotes";
    String P_SMS_CHIOCE = "Page_TMS_SMS";



    /**
     * Click names carry no page segment. All the general ones end in "_click", while the C_SMS_
     * ones mostly drop that suffix; C_SMS_CONFIRM ("confirm_click") and C_SMS_SEND ("send_click")
     * are the exceptions.
     */
    String C_AVATAR_CLICK = "avatar_click";
    String C_SCAN_CLICK = "scan_click";
    String C_SEARCH_CLICK = "search_click";
    String C_VOICE_CLICK = "voice_click";
    String C_ITEM_CLICK = "item_click";
    String C_SWITCH_NODE_CLICK = "switch_node_click";
    String C_NEW_CLICK = "new_click";
    String C_MAP_CLICK = "map_click";
    String C_MOBILE_CLICK = "show_mobile_click";
    String C_CALL_CLICK = "call_click";
    String C_FINISH_CLICK = "finish_click";
    String C_IMAGE_CLICK = "image_click";
    String C_SIGN_CLICK = "sign_click";
    String C_CHANGE_PWD_CLICK = "change_password_click";
    String C_OPERATION_CLICK = "operation_click";
    String C_SMS_CONFIRM = "confirm_click";
    String C_SMS_RESEND = "resend";
    String C_SMS_SEND_RECORD = "send_record";
    String C_SMS_NOTICE = "notice";
    String C_SMS_BUY_RECORD = "buy_record";
    String C_SMS_BUY_BTN = "buy_btn";
    String C_SMS_TMPL_SAVE = "tmpl_save";
    String C_SMS_TMPL_RECORD = "tmpl_record";
    String C_SMS_IMPORT_WAYBILL = "import_waybill";
    String C_SMS_SCAN_WAYBILL = "scan_waybill";
    String C_SMS_INPORT_PHONE = "inport_phone";
    String C_SMS_AUDIO_VIEW = "audio_view";
    String C_SMS_CREATE_TMPL = "create_tmpl";
    String C_SMS_SEND = "send_click";
    String C_SMS_TMPL_PREVIEW = "tmpl_preview";
    String C_SMS_PURCHASE_NOTES = "purchase_notes";
    String C_SMS_VOICE_RECOGNITION = "voice_recognition";
    String C_SMS_NO_SMS_REMAIN = "no_sms_remain";
    String C_SMS_RESELECT_TMPL = "reselect_tmpl";
    String C_SMS_SELECT_ALL = "select_all";
    String C_SMS_SWITCH_DATE = "switch_date";
    String C_SMS_SELECT_RECEIVER = "select_receiver";
    String C_SMS_TMPL_SELECT = "tmpl_select";
    String C_SMS_TMPL_BACK_2_EDIT = "tmpl_back_2_edit";
    String C_SMS_PURCHASE_NOTES_AGREE = "purchase_notes_agree";
    String C_SMS_PURCHASE_NOTES_DISAGREE = "purchase_notes_disagree";
    String C_SMS_SELECT_PKG = "select_pkg";
    String C_SMS_DELETE_ITEM = "delete_item";
    String C_SMS_TMPL_DELETE = "tmpl_delete";
    String C_SMS_TMPL_DEL_DLG_OK = "tmpl_del_dlg_ok";
    String C_SMS_TMPL_DEL_DLG_CANCEL = "tmpl_del_dlg_cancel";
}
