package com.milavan.tmsx.app.android.component.weex.route;

public interface RouterKeyDefine {

    String native_page_homepage = RouterConstants.OLD_SCHEME + "://router/homePage";
    String native_page_transport_task_detail = RouterConstants.OLD_SCHEME + "://router/transportTaskDetail";
    String native_page_my_transport_tasks = RouterConstants.OLD_SCHEME + "://router/myTransportTasks";
    //照片查看
    String native_page_photo_view = RouterConstants.OLD_SCHEME + "://router/photoView";

    /**
     * These are bare relative paths with no leading slash, unlike the weex routes in
     * RouterConstants, which are full tmscy URLs.
     */
    String weex_page_message_list = "user/message/message-list.js";
    String weex_page_dispatcher_main = "dispatcher/dispatcher-main.js";
    /**
     * The two interceptors share the file name intercept.js and differ only in their directory.
     */
    String weex_page_jiazhuang_intercept = "driver/jiazhuang/intercept/intercept.js";
    String weex_page_lingshoutong_intercept = "driver/lingshoutong/intercept/intercept.js";
    String weex_page_user_info = "user/userinfo/view/user-info.js";
    String weex_page_exception_report = "user/exception/view/exception-report.js";
    String weex_page_test_weex = "test/weex-test.js";
    String weex_page_contract_detail = "user/userinfo/contract/detail/index.js";
    String weex_page_select_role_company = "user/role_company/select-role-company.js";
    String weex_page_account_migrate = "user/account_migrate/account_migrate.js";
    String weex_page_qr_scan = "qrscan/QrScan.js";
    String weex_page_user_privacy = "user/setting/app-privacy-rights.js";
    String weex_page_zxj_xpm_seal_codes = "driver/zxj-xpm/seal-codes/seal-codes.js";
    String weex_page_zxj_xpm_scan_seals = "driver/zxj-xpm/scan-seals/scan-seals.js";
    String weex_page_zxj_query_package_status = "driver/zxj/query-package-status/scan-package.js";

}
