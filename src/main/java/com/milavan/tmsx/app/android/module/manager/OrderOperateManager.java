/*
 * Dispatches clicks on task cards (single button, batch button and detail) to one of two operators
 * chosen by the card's solution code, and records a UT click event for each. The exact-match
 * family goes to the JiaZhuang operator and the prefix family goes to the DaDian operator. Any
 * other code falls back to the JiaZhuang operator's tipAndUpdate prompt. The two operators are
 * created once per manager, and the same refresh listener is set on both.
 */
package com.milavan.tmsx.app.android.module.manager;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.manager.operator.DaDianOperator;
import com.milavan.tmsx.app.android.module.manager.operator.JiaZhuangOperator;
import com.milavan.tmsx.app.android.module.manager.operator.OnListRefreshListener;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;

import java.util.HashMap;
import java.util.List;

/**
 * 针对不同的卡片对操作进行管理
 */
public class OrderOperateManager {
    /**
     * Kept only to pass to tipAndUpdate in the fallback branch.
     */
    private BaseActivity mActivity;
    private final JiaZhuangOperator mJiaZhuangOperator;
    private final DaDianOperator mDaDianOperator;

    public OrderOperateManager(BaseActivity activity) {
        mActivity = activity;
        // The operators get the same activity and last as long as this manager.
        mJiaZhuangOperator = new JiaZhuangOperator(activity);
        mDaDianOperator = new DaDianOperator(activity);
    }

    /**
     * 处理运单卡片上的按钮点击事件
     * @param cardModel 运单卡片实体
     * @param loadTaskId 任务Id
     */
    public void handleSingleButton(CardModel cardModel, String loadTaskId) {
        // 记录运单按钮点击情况
        HashMap<String, String> properties = new HashMap<>();
        // The orgId key is filled with the card's order id.
        properties.put(TmsUtConstants.Key.orgId, cardModel.getOrderId());
        properties.put(TmsUtConstants.Key.solutionCode, cardModel.getSolutionCode());
        properties.put(TmsUtConstants.Key.shipmentCode, cardModel.getShipmentCode());
        properties.put("isIntegrate", "false");

        // The exact-match constant does not start with the DaDian prefix, so the order of these
        // two checks does not change which operator is chosen.
        if (CardModelType.isJiaZhuang(cardModel.getSolutionCode())) {
            mJiaZhuangOperator.handleSingleButton(cardModel, loadTaskId);
            properties.put("businessType", "jiazhuang");
        } else if (CardModelType.isDaDian(cardModel.getSolutionCode())){
            mDaDianOperator.handleSingleButton(cardModel, loadTaskId);
            properties.put("businessType", "dadian");
        } else {
            // In this fallback no businessType is added, so the event below is sent without it;
            // the event is still sent in every branch.
            mJiaZhuangOperator.tipAndUpdate(mActivity);
        }

        UTStatTool.click("page_task_tab", TmsUtConstants.Click.click_tastList_operate_button, properties);
    }

    /**
     * 处理批量操作按钮点击事件
     * @param cardModelList 需要批量操作的运单集合
     * @param loadTaskId 任务Id
     */
    public void handleIntegrateButton(List<CardModel> cardModelList, String loadTaskId) {
        // The first card alone decides the operator and the logged fields for the whole batch; an
        // empty list throws before anything is logged or handled.
        CardModel cardModel = cardModelList.get(0);

        // 记录运单按钮点击情况
        HashMap<String, String> properties = new HashMap<>();
        properties.put(TmsUtConstants.Key.orgId, cardModel.getOrderId());
        properties.put(TmsUtConstants.Key.solutionCode, cardModel.getSolutionCode());
        properties.put(TmsUtConstants.Key.shipmentCode, cardModel.getShipmentCode());
        // Shares the same event name as single clicks, with only this flag marking a batch
        // operation.
        properties.put("isIntegrate", "true");

        if (CardModelType.isJiaZhuang(cardModel.getSolutionCode())) {
            mJiaZhuangOperator.handleIntegrateButton(cardModelList, loadTaskId);
            properties.put("businessType", "jiazhuang");
        } else if (CardModelType.isDaDian(cardModel.getSolutionCode())){
            mDaDianOperator.handleIntegrateButton(cardModelList, loadTaskId);
            properties.put("businessType", "dadian");
        } else {
            mJiaZhuangOperator.tipAndUpdate(mActivity);
        }

        UTStatTool.click("page_task_tab", TmsUtConstants.Click.click_tastList_operate_button, properties);
    }

    /**
     * 运单详情管理
     * @param transportTask
     * @param cardModel
     * @param forceToTasks
     */
    public void handleSingleDetailClick(TransportTask transportTask, CardModel cardModel, boolean forceToTasks) {
        // 记录运单详情点击情况
        HashMap<String, String> properties = new HashMap<>();
        // Detail clicks carry no isIntegrate key and are logged under a separate detail event.
        properties.put(TmsUtConstants.Key.orgId, cardModel.getOrderId());
        properties.put(TmsUtConstants.Key.solutionCode, cardModel.getSolutionCode());
        properties.put(TmsUtConstants.Key.shipmentCode, cardModel.getShipmentCode());

        if (CardModelType.isJiaZhuang(cardModel.getSolutionCode())) {
            mJiaZhuangOperator.handleSingleDetailClick(transportTask, cardModel, forceToTasks);
            properties.put("businessType", "jiazhuang");
        } else if (CardModelType.isDaDian(cardModel.getSolutionCode())){
            mDaDianOperator.handleSingleDetailClick(transportTask, cardModel, forceToTasks);
            properties.put("businessType", "dadian");
        } else {
            mJiaZhuangOperator.tipAndUpdate(mActivity);
        }

        UTStatTool.click("page_task_tab", TmsUtConstants.Click.click_tastList_operate_detail, properties);
    }

    /**
     * Set on both operators so that a refresh request from either one reaches the same listener.
     */
    public void setOnListRefreshListener(OnListRefreshListener listener) {
        mJiaZhuangOperator.setOnListRefreshListener(listener);
        mDaDianOperator.setOnListRefreshListener(listener);

    }

}
