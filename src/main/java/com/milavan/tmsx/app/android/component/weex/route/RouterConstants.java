/*
 * Route URL constants: each is a scheme, then "://", then a host naming the container kind, then a
 * page path, so every entry is a compile-time constant. Interface fields are implicitly public
 * static final and nested interfaces are implicitly static, so callers read them as
 * RouterConstants.Weex.HOME and so on. Compile-time constants are copied into calling classes when
 * those are compiled, so changing a scheme or host needs those callers rebuilt.
 */
package com.milavan.tmsx.app.android.component.weex.route;

public interface RouterConstants {

    /**
     * The Weex, Weex2 and Page groups below are built on this scheme; RouterKeyDefine is built on
     * OLD_SCHEME instead.
     */
    String DEFAULT_SCHEME = "tmscy";
    String OLD_SCHEME = "tmsx";

    String DEFAULT_NATIVE_HOST = "page";
    String DEFAULT_WEEX_HOST = "weex";

    String DEFAULT_WEEX2_HOST = "weex2";

    String DEFAULT_WINDVANE_HOST = "windvane";

    String DEFAULT_NEBULA_HOST = "nebula";

    /**
     * Each entry is a whole key=true query pair, not a bare key, and each array lists two or three
     * spellings.
     */
    String[] H5_URL_KEYWORDS = {"wh_h5=true", "wh_nb=true", "isNebula=true"};
    String[] WV_H5_URL_KEYWORDS = {"isWindvane=true", "wh_wv=true"};
    String[] WEEX2_KEYWORDS = {"isWeex2=true", "wh_wx2=true"};
    String[] WEEX_KEYWORDS = {"isWeex=true", "wh_wx=true"};

    interface Weex {
        String VEHICLE_LIST = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/vehicleList";
        String EXCEPTION_LIST = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/exceptionList";
        String USER_INFO = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/userInfo";

        String HOME = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/home";
        String PROFILE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/profile";

        String ABOUT = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/about";

        String STOP_POINT = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/stopPoint";
        String LOADTASK_LIST = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/loadtask";
        String MY_LOADTASK = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/myLoadtask";
        String TRANSFER_ORDER_SCAN = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/transfer/scan";
        String TRANSFER_QRCODE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/transfer/qrcode";
        String SORT_EDIT_DEPARTURE_INFO = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/other/path/editDepartureInfo";
        /**
         * The dadianPro pages share the /main/dadianPro/ prefix; DADIAN_PRO_SCAN ends in
         * scanReceive, not scan.
         */
        String DADIAN_PRO_SIGN_DETAIL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/signDetail";
        String DADIAN_PRO_SIGN_ALL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/signAll";
        String DADIAN_PRO_PACKAGE_DETAIL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/packageDetail";
        String DADIAN_PRO_SCAN = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/scanReceive";
        String DADIAN_PRO_PICKUP_LIST = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/pickupList";
        String DADIAN_PRO_APPOINT_PAGE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/appointPage";
        String DADIAN_PRO_RECEIVE_ORDER = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/receiveOrder";
        String DADIAN_PRO_STORE_PROGRESS = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/storeProgress";
        String DADIAN_PRO_BATCH_OPERATE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/dadianPro/batchOperate";

        /**
         * JIA_ZHUANG points at /main/jiaZhuang, while the detail pages below use the separate
         * /main/jiaZhuangPro/ prefix.
         */
        String JIA_ZHUANG = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuang";
        String JIAZHUANG_DETAIL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/waybillDetail";
        String JIAZHUANG_SIGN_ORDER = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/signOrder";
        String JIAZHUANG_START_INSTALL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/startInstall";
        String JIAZHUANG_STRAND_PACKAGE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/strandPackage";
        String JIAZHUANG_SIGN_PHOTOGRAPH = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/signPhotograph";
        String JIAZHUANG_PICKUP_FAILURE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/pickupFailure";
        String JIAZHUANG_MODIFY_TIME = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/modifyTime";
        String JIAZHUANG_CONFIRM_PICKUP = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/jiaZhuangPro/confirmPickup";
        String SET_TARGET_ADDRESS = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/profile/setTargetAddress";

        String LST_SCAN_LOCAL_SHOP = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/lst/scanLocalShop";
        String LST_INTELLIGENT_GROUP_CALL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/lst/intelligentGroupCallList";
        String GUOPEI_PICKUP_LIST = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/guopei/pickupList";
        String FEED_BACK = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/profile/feedBack";
        String FENCE_EXCEPTION = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/exception/fence";
        String RECEIPT_LIST = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/receiptList";
        String MY_VEHICLE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/profile/myVehicle";
        String GUOPEI_PICKUP_SCAN_PACKAGE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/guopei/pickupScanPackage";
        String GUOPEI_SELF_EMPLOYED = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/main/guopei/inOrOutTask";

        /**
         * These go back to the /tmsxMain prefix of the first group. MY_DEVICES keeps its capital M
         * in /tmsxMain/MyDevices, and URL paths are case-sensitive.
         */
        String DAILY_REPORT = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/dailyReport";
        String SCHEDULE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/schedule";
        String MY_CONTRACT = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/myContract";
        String MY_CONTRACT_DETAIL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/myContractDetail";
        String MY_DEVICES = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/MyDevices";
        String ESTIMATED_REVENUE = DEFAULT_SCHEME + "://" + DEFAULT_WEEX_HOST + "/tmsxMain/estimatedRevenue";
    }

    interface Weex2 {
        String TRANSPORT_LIST = DEFAULT_SCHEME + "://" + DEFAULT_WEEX2_HOST + "/guopeiMain/transportList";
        String TRANSPORT_DETAIL = DEFAULT_SCHEME + "://" + DEFAULT_WEEX2_HOST + "/guopeiMain/transportDetail";
        String DEMO_HOME = DEFAULT_SCHEME + "://" + DEFAULT_WEEX2_HOST + "/guopeiMain/demoHome";
    }

    interface Page {

        String HOME_PAGE = DEFAULT_SCHEME + "://" + DEFAULT_NATIVE_HOST + "/home";
        String TRANSPORT_TASKS = DEFAULT_SCHEME + "://" + DEFAULT_NATIVE_HOST + "/transportTasks";
        String MY_TRANSPORT_TASKS = DEFAULT_SCHEME + "://" + DEFAULT_NATIVE_HOST + "/myTransportTasks";
        String TRANSPORT_TASK_DETAIL = DEFAULT_SCHEME + "://" + DEFAULT_NATIVE_HOST + "/transportTaskDetail";
        String MESSAGE_LIST = DEFAULT_SCHEME + "://" + DEFAULT_NATIVE_HOST + "/message";
        String MINE_PAGE = DEFAULT_SCHEME + "://" + DEFAULT_NATIVE_HOST + "/my";
    }

    /**
     * These are written as literals rather than built from constants. Their scheme matches
     * OLD_SCHEME's value, but changing OLD_SCHEME would not change them.
     */
    interface External {
        String CN_USER_PROFILE = "tmsx://cnaccount/UserInfo";
        String CN_USER_ACCOUNT_LIST = "tmsx://cnaccount/AccountList";
        String CN_USER_BIND_ALIPAY = "tmsx://cnaccount/nativeBindAlipay";
        String CN_NATIVE_WEBVIEW = "tmsx://cnnative/webview";
    }

}
