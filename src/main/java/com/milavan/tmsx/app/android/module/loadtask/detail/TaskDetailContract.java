/*
 * Contract for the task detail screen: it pairs a View and a Presenter that extend the shared map
 * interfaces. The presenter takes user actions, such as starting the task, reordering sites,
 * opening site, intercept and exception pages, clocking in and out, driving out and loading
 * business configuration. It answers through View callbacks for start results, intercept
 * refreshes, contract-signing and sign-failure dialogs, and business-configuration views.
 */
package com.milavan.tmsx.app.android.module.loadtask.detail;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.data.attend.AttendData;
import com.milavan.tmsx.app.android.link.dto.InterceptSummaryInfo;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapPresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapView;
import com.milavan.tmsx.app.android.module.loadtask.config.BusinessConfig;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

public interface TaskDetailContract {

    interface View extends IBaseMapView {

        void onStartLoadTask(boolean un);

        /**
         * Carries the same InterceptSummaryInfo type that the adapter's summary rows use to decide
         * whether to show the intercept strip.
         */
        void refreshInterceptView(InterceptSummaryInfo info);

        /**
         * 当前签署合同地址
         */
        void showSignContractDialog(String contractUrl);

        /**
         * 刷新业务配置视图
         * @param businessConfig
         * @param loadTask
         */
        void showBusinessConfigViews(BusinessConfig businessConfig, TransportTask loadTask);

        void showSignFailDialog();
    }

    interface Presenter extends IBaseMapPresenter<TaskDetailContract.View> {

        void startLoadTask(BaseActivity activity);

        /**
         * A boolean query that sits beside adjustSequence; the contract does not require calling
         * it first.
         */
        boolean canAdjustSequence();

        void adjustSequence(BaseActivity activity);

        void showNextPage(BaseActivity activity);

        void showSiteDetail(BaseActivity activity, String siteCode);

        void showInterceptPage(BaseActivity activity);

        /**
         * 展示异常上报页面
         * @param activity
         */
        void showExceptionReport(BaseActivity activity);

        /**
         * 签到
         * @param longitude
         */
        void clockIn(String longitude);

        /**
         * 签退
         * @param longitude
         */
        void clockOut(String longitude);

        /**
         * 获取业务配置数据
         */
        void getBusinessConfig();

        /**
         * 签到/退业务处理
         * @param activity
         * @param type
         */
        void attendProcess(BaseActivity activity, int type);

        /**
         * 出车
         * @param attendData
         */
        void driveOut(AttendData attendData);


    }


}
