/*
 * Loads the home page's notices, banners, tasks and badges through HxNetworkSdk MTOP requests and
 * passes each result to a HomePageContract view. requestData shows the loading view, resets the
 * three section flags and then sends all four requests, and each callback updates the contract on
 * its own. The shared state is the flags hasNotice, hasBanner and hasTask. A callback that finds
 * no data clears its flag and calls showEmptyViewIfNecessary, which shows the empty view only once
 * all three are cleared. Badge results never touch the flags, so they cannot cause or prevent the
 * empty view.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.OperationPOJO;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.OperationResult;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.badge.BadgePOJO;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task.TaskPOJO;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.task.TaskResult;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.taobao.ju.track.util.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomePagePresenter {
    private static final String TAG = HomePagePresenter.class.getSimpleName();

    /**
     * Only tasks whose area code equals this value survive filterInvalidTask. A task with a null
     * area code is dropped too, because TextUtils.equals treats null as unequal to a non-null
     * string.
     */
    private static final String HOME_PAGE_CODE = "homepage_main";

    private HomePageContract mContract;

    // 是否有公告 该状态正确才会显示无数据的布局
    private boolean hasNotice = true;

    // 是否有广告图 该状态正确才会显示无数据的布局
    private boolean hasBanner = true;

    // 是否有任务列表 该状态正确才会显示无数据的布局
    private boolean hasTask = true;
    
    public HomePagePresenter(HomePageContract contract) {
        this.mContract = contract;
    }

    /**
     *  获取公告、广告、任务列表和角标的数据
     */
    public void requestData() {
        mContract.showLoadingView();
        // The flags are set before any request goes out, so each section counts as having data until
        // its own callback finds none and sets its flag to false.
        resetDataStatus();
        // The four requests are sent back to back without waiting for each other, and nothing here
        // orders their callbacks. The flags, not the order of arrival, decide when the empty view
        // appears.
        getBannerList();
        getNoticeList();
        getTaskList();
        updateBadgeInfo();
    }

    /**
     * This must run before the requests are sent. A flag left false by an earlier load would let
     * the empty view appear as soon as the remaining sections report no data.
     */
    private void resetDataStatus() {
        hasNotice = true;
        hasBanner = true;
        hasTask = true;
    }

    /**
     * 读取公告信息
     * @throws HeApiException
     */
    public void getNoticeList() throws HeApiException {
        
        // Notices and banners call the same API and version. They differ only in the pit value,
        // which is sent both as a header and in the body, in the appName, and in the ecode that
        // only the banner request sets.
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.nbnetflow.cnuser.ads.show";
        params.version = "1.0";

        Map<String, String> headers = new HashMap<String, String>();
        Map<String, Object> paramData = new HashMap<String, Object>();

        headers.put("nbnetflow-pit","1007");
        params.headers = headers;

        // 透传pit
        paramData.put("appName","cy_notice_home");
        paramData.put("pit","1007");
        params.data = new JSONObject(paramData);

        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<OperationPOJO, Object>() {
            @Override
            public void onFailure(String apiName, String errorCode, Map<String, List<String>> headerFields, Object context) {
                LogUtil.d(TAG, "getNoticeList request onFailure :" + apiName);
                // A failure clears the section's flag, and the view is given null rather than an
                // empty list.
                hasNotice = false;
                mContract.updateNoticeList(null);
                showEmptyViewIfNecessary();
            }

            @Override
            public void onSuccess(OperationPOJO operationPOJO, Map<String, List<String>> headerFields) {

                LogUtil.d(TAG, "getNoticeList request onSuccess :" + operationPOJO);

                // A missing POJO, data or result, or an empty result, all count as no notices. The
                // || chain stops at the first null, so the later getters are never called on null.
                boolean isResultValid = !(operationPOJO == null ||
                    operationPOJO.getData() == null ||
                    operationPOJO.getData().getResult() == null ||
                    operationPOJO.getData().getResult().isEmpty()
                );

                if (isResultValid) {
                    // The flag is set before filtering. A result whose items are all expired still
                    // counts as data and keeps the empty view away, even though the view then
                    // receives an empty list.
                    hasNotice = true;
                    List<OperationResult> list = operationPOJO.getData().getResult();
                    List<OperationResult> newList = filterInvalidNotice(list);
                    mContract.updateNoticeList(newList);
                } else {
                    // 数据无效
                    mContract.updateNoticeList(null);

                    hasNotice = false;
                    showEmptyViewIfNecessary();
                }
            }
        });
    }

    /**
     * 验证日期的有效性
     * @param operationResults
     * @return
     */
    private List<OperationResult> filterInvalidNotice(List<OperationResult> operationResults) {
        // Returns null for null or empty input. Otherwise it removes items from the passed list in
        // place and returns that same list, which may now be empty.
        if (operationResults == null || operationResults.isEmpty()) {
            return null;
        }
        Iterator<OperationResult> iterator = operationResults.iterator();
        // The time is read once, so every item is compared with the same moment.
        long currentTimeMillis = System.currentTimeMillis();

        while (iterator.hasNext()) {
            OperationResult operationResult = iterator.next();
            try {
                // The end timestamp is compared directly with currentTimeMillis, so it is read as
                // epoch milliseconds in a decimal string. For example, with now = 1000, an end of
                // "900" is removed and "2000" is kept.
                long end = Long.parseLong(operationResult.getEndTimestamp());
                if (currentTimeMillis > end) {
                    // 过期
                    iterator.remove();
                }
            } catch (NumberFormatException e) {
                // A null or non-numeric end timestamp makes Long.parseLong throw
                // NumberFormatException, and that item is dropped as well.
                iterator.remove();
            }

        }
        return operationResults;
    }

    /**
     * 读取运营专区里的数据
     */
    public void getBannerList() {
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.nbnetflow.cnuser.ads.show";
        params.version = "1.0";
        params.ecode = 1;
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, Object> paramData = new HashMap<String, Object>();
        headers.put("nbnetflow-pit","1006");
        params.headers = headers;
        // 透传pit
        paramData.put("appName","cy_banner_home");
        paramData.put("pit","1006");
        params.data = new JSONObject(paramData);

        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<OperationPOJO, Object>() {
            @Override
            public void onFailure(String apiName, String errorCode, Map<String, List<String>> headerFields, Object context) {

                LogUtil.d(TAG, "getBannerList request onFailure :" + apiName);
                // 失败 ..
                hasBanner = false;
                mContract.updateBannerList(null);
                showEmptyViewIfNecessary();
            }

            @Override
            public void onSuccess(OperationPOJO operationPOJO, Map<String, List<String>> headerFields) {

                LogUtil.d(TAG, "getBannerList request onSuccess :" + operationPOJO);

                // Uses the same validity test as notices: a null at any level or an empty result
                // means no banners.
                boolean isResultValid = !(operationPOJO == null ||
                       operationPOJO.getData() == null ||
                                operationPOJO.getData().getResult() == null ||
                                operationPOJO.getData().getResult().isEmpty()
                );
                if (isResultValid) {
                    hasBanner = true;
                    List<OperationResult> list = operationPOJO.getData().getResult();

                    // 过滤零时数据

                    List<OperationResult> newList = filterInvalidNotice(list);

                    mContract.updateBannerList(newList);

                } else {
                    mContract.updateBannerList(null);
                    hasBanner = false;
                    showEmptyViewIfNecessary();
                }
            }
        });

    }

    /**
     * 读取首页的任务列表
     */
    public void getTaskList() {
        MtopRequestParams params = new MtopRequestParams();
        // The task request sends no headers or body data. Area selection happens on the client in
        // filterInvalidTask.
        params.api = "mtop.milavan.tmsx.basic.cfg.appConfigQuery";
        params.version = "1.0";

        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<TaskPOJO, Object>() {
            @Override
            public void onFailure(String apiName, String errorCode, Map<String, List<String>> headerFields, Object context) {

                LogUtil.d(TAG, "getTaskList request onFailure :" + apiName);

                // updateTaskList is not called here or in the empty branch below, so only the flag
                // records that tasks are missing.
                hasTask = false;
                showEmptyViewIfNecessary();

            }

            @Override
            public void onSuccess(TaskPOJO taskPOJO, Map<String, List<String>> headerFields) {
                LogUtil.d(TAG, "getTaskList request onSuccess :" + taskPOJO);

                boolean isResultValid = !(taskPOJO == null || taskPOJO.getData() == null ||
                        taskPOJO.getData().getResult() == null ||
                        taskPOJO.getData().getResult().isEmpty());
                if (isResultValid) {
                    hasTask = true;
                    // 过滤列表
                    List<TaskResult> list = taskPOJO.getData().getResult();

                    // Filtering can leave an empty list, and hasTask stays true in that case.
                    List<TaskResult> newList = filterInvalidTask(list);
                    mContract.updateTaskList(newList);
                } else {
                    hasTask = false;
                    showEmptyViewIfNecessary();
                }
            }
        });
    }

    /**
     * 过滤非首页区域的任务并排序
     * @param list
     * @return
     */
    private List<TaskResult> filterInvalidTask(List<TaskResult> list) {
        // Returns null for null or empty input. Otherwise it filters and sorts the passed list in
        // place and returns that same list.
        if ((list == null || list.isEmpty())) {
            return null;
        }
        Iterator<TaskResult> iterator = list.iterator();
        while (iterator.hasNext()) {
            TaskResult next = iterator.next();
            // 保证现在homepage界面展示正确 !
            if (!TextUtils.equals(next.getAreaCode(), HOME_PAGE_CODE)) {
                iterator.remove();
            }
        }
        // 排序
        Collections.sort(list);
        return list;
    }

    /**
     * 更新每个列表下属的角标信息
     */
    public void updateBadgeInfo() {
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.basic.cfg.getTips";
        params.version = "1.0";

        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<BadgePOJO, Object>() {
            @Override
            public void onFailure(String apiName, String errorCode, Map<String, List<String>> headerFields, Object context) {

                // A failure only logs. updateBadge is not called and the empty-view flags are not
                // affected.
                LogUtil.d(TAG, "updateBadgeInfo request onFailure :" + apiName);
            }

            @Override
            public void onSuccess(BadgePOJO badgePOJO, Map<String, List<String>> headerFields) {

                LogUtil.d(TAG, "updateBadgeInfo request onSuccess :" + badgePOJO);

                // Only the POJO and its data are checked. A null or empty result is passed on as
                // it is, so the receiver of updateBadge must cope with null.
                boolean isResultValid = !(badgePOJO == null || badgePOJO.getData() == null);
                if (isResultValid) {
                    mContract.updateBadge(badgePOJO.getData().getResult());
                } else {
                    mContract.updateBadge(null);
                }

            }
        });

    }

    /**
     * Returns while any flag is still true. For example, after a banner failure and an empty
     * notice result it still returns because hasTask is true, and only a later task failure or
     * empty task result shows the empty view.
     */
    private void showEmptyViewIfNecessary() {
        if (hasNotice || hasBanner || hasTask) {
            return;
        }

        mContract.showEmptyView();
    }
}
