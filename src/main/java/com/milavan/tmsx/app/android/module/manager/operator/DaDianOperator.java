/*
 * Turns card button presses and detail taps into actions. handleSingleButton and
 * handleIntegrateButton match the button label, then open a weex page through OperateTool, show a
 * confirmation dialog first, or send an mtop request. The single-card handler wraps its card in a
 * one-element list so the list-based request helpers serve both paths. Requests answer
 * asynchronously: failures toast the server message, while successful cancel, pickup, arrival and
 * departure reports ask the host to reload through the optional OnListRefreshListener, which is
 * set after construction. Labels that match nothing fall through to tipAndUpdate.
 */
package com.milavan.tmsx.app.android.module.manager.operator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.jiazhuang.CardModelParam;
import com.milavan.tmsx.app.android.global.ActionTypeEnum;
import com.milavan.tmsx.app.android.module.manager.util.OperateTool;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.cpt.dialog.HxConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class DaDianOperator implements IOperator {

    private final Activity mActivity;
    private final OperateTool mOperateTool;
    /**
     * Package-private and null until setOnListRefreshListener runs. Every callback checks it for
     * null, so without a listener the requests still run but no reload happens.
     */
    OnListRefreshListener mOnListRefreshListener;

    /**
     * OperateTool is built on the same activity that also hosts the dialogs and the loading
     * indicator.
     */
    public DaDianOperator(Activity activity) {
        mActivity = activity;
        mOperateTool = new OperateTool(activity);
    }

    /**
     * Dispatches on the exact label text; any label not listed here, null included, goes to
     * tipAndUpdate. "扫码签收" checks the planned arrival date first, while "取件成功" and "扫码揽收" open the
     * same scan page with no date check. Labels that need a request or a confirmation get a
     * one-element list so the shared list helpers can be reused.
     */
    @Override
    public void handleSingleButton(CardModel model, String buttonName) {
        if ("扫码签收".equals(buttonName)) {
            scanReceive(model, buttonName);
        } else if ("取件成功".equals(buttonName)) {
            mOperateTool.jumpToWeex(model, "tmscy://weex/main/dadianPro/scanReceive", buttonName);
        } else if ("滞留".equals(buttonName) || "改约".equals(buttonName) || "取件失败".equals(buttonName)) {
            mOperateTool.jumpToWeex(model, "tmscy://weex/main/dadianPro/batchOperate", buttonName);
        } else if ("出库进度".equals(buttonName)) {
            mOperateTool.jumpToWeex(model, "tmscy://weex/main/dadianPro/storeProgress", buttonName);
        } else if ("一键揽收".equals(buttonName)) {
            List<CardModel> cardModels = new ArrayList<>();
            cardModels.add(model);
            patchPickupPackage(cardModels, buttonName);
        } else if ("扫码揽收".equals(buttonName)) {
            mOperateTool.jumpToWeex(model, "tmscy://weex/main/dadianPro/scanReceive", buttonName);
        } else if ("到达".equals(buttonName)) {
            List<CardModel> cardModels = new ArrayList<>();
            cardModels.add(model);
            doInStation(cardModels, buttonName);
        } else if ("预约成功".equals(buttonName)
                || "预约失败".equals(buttonName)
                || "预约待定".equals(buttonName)
        ) {
            List<CardModel> cardModels = new ArrayList<>();
            cardModels.add(model);
            // isBatch is false, so after a successful precheck only this card is forwarded to the
            // appointment page.
            goToAppoint(cardModels, false, buttonName);
        } else if ("取消领单".equals(buttonName)) {
            List<CardModel> cardModels = new ArrayList<>();
            cardModels.add(model);
            showCancelConfirm(cardModels);
        } else if ("发车".equals(buttonName)) {
            List<CardModel> cardModels = new ArrayList<>();
            cardModels.add(model);
            doOutStation(cardModels, buttonName);
        } else {
            tipAndUpdate(mActivity);
        }
    }

    /**
     * The cancellation is sent only on confirm; onCancel is empty, so dismissing does nothing
     * more.
     */
    private void showCancelConfirm(List<CardModel> models) {
        ConfirmDialog cancelConfirmDialog = new ConfirmDialog(mActivity);
        cancelConfirmDialog.setTheme(1);
        cancelConfirmDialog.setTitle("提示");
        cancelConfirmDialog.setMessage("确认取消领单");
        cancelConfirmDialog.setConfirmButtonText("确定");
        cancelConfirmDialog.setCancelButtonText("取消");
        cancelConfirmDialog.setSingleButton(false);
        cancelConfirmDialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog) {
                cancelReceiveOrder(models);
            }
        });
        cancelConfirmDialog.show();
    }

    /**
     * Runs a server precheck of the reservation status of every chosen card before opening the
     * appointment page. The page opens only on success; on failure the server message is toasted.
     * With isBatch false only the first card is passed on, so the list must not be empty then.
     */
    public void goToAppoint(List<CardModel> mChoiceCards, boolean isBatch, String buttonName) {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.csc.driver.preCheckUpdateReservationStatus";
        Map<String, Object> params = new HashMap<>();
        List<Map> packageList = new ArrayList<>();
        for (CardModel cardModel : mChoiceCards) {
            Map<String, Object> packageParam = new HashMap<>();
            packageParam.put("orgId", cardModel.getOrgId());
            packageParam.put("orderId", cardModel.getOrderId());
            packageParam.put("reserveStatus", cardModel.getReserveStatus());
            packageList.add(packageParam);
        }
        // The package list, one object per card holding orgId, orderId and reserveStatus, is sent
        // as a JSON string under a single key.
        params.put("packageListJson", JSONObject.toJSONString(packageList));
        mtopRequestParams.data = new JSONObject(params);
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<BaseOutDo, Object>() {
            @Override
            public void onFailure(String code, String message, Map<String, List<String>> map, Object o) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> map) {
                if (isBatch) {
                    mOperateTool.jumpToWeex(mChoiceCards, "tmscy://weex/main/dadianPro/appointPage", buttonName);
                } else {
                    mOperateTool.jumpToWeex(mChoiceCards.get(0), "tmscy://weex/main/dadianPro/appointPage", buttonName);
                }
            }
        });
    }

    /**
     * Opens the scan page at once when the planned arrival falls on today's calendar date or has
     * already passed; only a plan on a later day prompts first. For example, a plan for tomorrow
     * 09:00 checked today at 15:00 passes neither test, so the dialog offers rescheduling or
     * continuing.
     */
    private void scanReceive(CardModel model, String buttonName) {
        long planTime = model.getPlanArriveInTimeMillis();
        Date planDate = new Date(planTime);
        Date currentTime = new Date();
        // getYear, getMonth and getDate read local time and are compared together, so only the
        // calendar day matters; a plan later today still counts as due.
        if ((planDate.getYear() == currentTime.getYear()
                && planDate.getMonth() == currentTime.getMonth()
                && planDate.getDate() == currentTime.getDate())
                || System.currentTimeMillis() >= planTime) {
            //当天或已过计划时间的运单不进行提示
            mOperateTool.jumpToWeex(model, "tmscy://weex/main/dadianPro/scanReceive", buttonName);
        } else {
            HxConfirmDialog dialog = new HxConfirmDialog(mActivity);
            HxConfirmDialog.Builder builder = new HxConfirmDialog.Builder();
            builder.title("提示")
                    .desc("应签收时间" + model.getPlanArriveInTime() + ",建议改约到今天，" +
                            "是否继续签收")
                    .descMaxLines(5)
                    .btnLeft("改约", clickedDialog -> {
                        // Rescheduling opens the batch operation page with the label "改约" in place
                        // of the pressed one.
                        mOperateTool.jumpToWeex(model, "tmscy://weex/main/dadianPro/batchOperate", "改约");
                        dialog.dismiss();
                        return true;
                    })
                    .btnRight("继续签收", clickedDialog -> {
                        mOperateTool.jumpToWeex(model, "tmscy://weex/main/dadianPro/scanReceive", buttonName);
                        dialog.dismiss();
                        return true;
                    });
            dialog.setBuilder(builder);
            dialog.setCancelable(true);
            // The back key may close the dialog, but a tap outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Batch counterpart of handleSingleButton: the whole card list goes to the pages and helpers.
     * The non-batch appointment labels are accepted too and always reach goToAppoint with isBatch
     * true, so every chosen card reaches the appointment page. Helpers that read cards.get(0) need
     * a non-empty list.
     */
    @Override
    public void handleIntegrateButton(List<CardModel> cards, String buttonName) {
        if ("出库进度".equals(buttonName)) {
            mOperateTool.jumpToWeex(cards, "tmscy://weex/main/dadianPro/storeProgress", buttonName);
            return;
        }
        // 一键揽收
        if ("一键揽收".equals(buttonName)) {
            patchPickupPackage(cards, buttonName);
        } else if ("扫码揽收".equals(buttonName)) {
            // 扫码揽收
            mOperateTool.jumpToWeex(cards, "tmscy://weex/main/dadianPro/scanReceive", buttonName);
        } else if ("到达".equals(buttonName)) {
            // 到达
            doInStation(cards, buttonName);
        } else if ("发车".equals(buttonName)) {
            // 发车
            doOutStation(cards, buttonName);
        } else if ("批量滞留".equals(buttonName) || "批量改约".equals(buttonName) || "取件失败".equals(buttonName)) {
            mOperateTool.jumpToWeex(cards, "tmscy://weex/main/dadianPro/batchOperate", buttonName);
        } else if ("全部签收".equals(buttonName)) {
            // Unlike "入库", which opens the same sign-all page directly, this path first checks the
            // planned arrival date.
            signAll(cards, buttonName);
        } else if ("入库".equals(buttonName)) {
            mOperateTool.jumpToWeex(cards, "tmscy://weex/main/dadianPro/signAll", buttonName);
        } else if ("批量预约成功".equals(buttonName)
                || "批量预约失败".equals(buttonName)
                || "批量预约待定".equals(buttonName)
                || "预约成功".equals(buttonName)
                || "预约失败".equals(buttonName)
                || "预约待定".equals(buttonName)) {
            goToAppoint(cards, true, buttonName);
        } else if ("取消领单".equals(buttonName)) {
            showCancelConfirm(cards);
        } else {
            tipAndUpdate(mActivity);
        }
    }

    /**
     * Cancels the claim on every given card by sending their extern codes as a JSON array string,
     * together with the driver account and a fixed action type. Location is added only when one is
     * known, so the request can go out without coordinates. On success the list reloads at once
     * with ignoreCache true.
     */
    private void cancelReceiveOrder(List<CardModel> models) {
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.practice.platform.cancel.claim.order";
        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("driverAccount", UserManager.getInstance().getAccountId());
        paramsMap.put("actionType", "22001");
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            paramsMap.put("lng", lastKnownLocation.getLongitude());
            paramsMap.put("lat", lastKnownLocation.getLatitude());
        }
        List<String> externCodeList = new ArrayList<>();
        for (CardModel model : models) {
            externCodeList.add(model.getExternCode());
        }
        paramsMap.put("unitCodeList", JSON.toJSONString(externCodeList));

        params.data = new JSONObject(paramsMap);
        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<BaseOutDo, Object>() {
            @Override
            public void onFailure(String code, String message, Map<String, List<String>> header, Object o) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> header) {
                ToastUtil.show("操作成功");
                if (mOnListRefreshListener != null) {
                    mOnListRefreshListener.onRefresh(true, 0L);
                }
            }
        });
    }

    /**
     * Same date rule as scanReceive, but only the first card's planned time is read and the
     * outcome applies to the whole list.
     */
    private void signAll(List<CardModel> cards, String buttonName) {
        long planTime = cards.get(0).getPlanArriveInTimeMillis();
        Date planDate = new Date(planTime);
        Date currentTime = new Date();
        if ((planDate.getYear() == currentTime.getYear()
                && planDate.getMonth() == currentTime.getMonth()
                && planDate.getDate() == currentTime.getDate())
                || System.currentTimeMillis() >= planTime) {
            //当天或已过计划时间的运单不进行提示
            mOperateTool.jumpToWeex(cards, "tmscy://weex/main/dadianPro/signAll", buttonName);
        } else {
            HxConfirmDialog dialog = new HxConfirmDialog(mActivity);
            HxConfirmDialog.Builder builder = new HxConfirmDialog.Builder();
            builder.title("提示")
                    .desc("应签收时间" + cards.get(0).getPlanArriveInTime() + ",建议改约到今天，" +
                            "是否继续签收")
                    .descMaxLines(5)
                    .btnLeft("改约", clickedDialog -> {
                        // The reschedule choice uses the batch label "批量改约" because the whole list
                        // is handed on.
                        mOperateTool.jumpToWeex(cards, "tmscy://weex/main/dadianPro/batchOperate", "批量改约");
                        dialog.dismiss();
                        return true;
                    })
                    .btnRight("继续签收", clickedDialog -> {
                        mOperateTool.jumpToWeex(cards, "tmscy://weex/main/dadianPro/signAll", buttonName);
                        dialog.dismiss();
                        return true;
                    });
            dialog.setBuilder(builder);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Opens a detail page only for the two solution codes tested below; any other card returns
     * with no feedback. Action group "120" selects the pickup list page and any other value the
     * package detail page. The card's identifiers are appended as query parameters.
     */
    @Override
    public void handleSingleDetailClick(TransportTask task, CardModel model, boolean isHiddenBtn) {
        if (!"MILAVAN_HOME_APPLIANCE_WMS_URBAN".equals(model.getSolutionCode()) &&
                !"MILAVAN_HOME_APPLIANCE_DMS_URBAN".equals(model.getSolutionCode())) {
            return;
        }
        String path = "120".equals(model.getActionGroup()) ? "tmscy://weex/main/dadianPro/pickupList" : "tmscy://weex/main/dadianPro/packageDetail";
        String driverAccount = "driverAccount=" + UserManager.getInstance().getCnUserId();
        // These values are appended without URL encoding. Only the card model JSON below is
        // encoded, since JSON text can contain characters such as & or = that would split the
        // query.
        String url = path + "?" + driverAccount;
        url += "&shipmentCode=" + model.getShipmentCode();
        url += "&stopPointCode=" + model.getStopPointCode();
        url += "&externCode=" + model.getExternCode();
        try {
            url += "&cardModel=" + URLEncoder.encode(CardModelParam.getCardModelParam(model).toJson(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url += "&cardModel=" + CardModelParam.getCardModelParam(model).toJson();
        }
        if (isHiddenBtn) {
            url += "&hideOperate=true";
        }
        // A null intent from the router starts nothing.
        if (mActivity != null) {
            Intent intent = RouterManager.getInstance().openUrl(mActivity, url);
            if (intent != null) {
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Asks for confirmation before the one-tap pickup. Only the first card is read, and its
     * awaiting-pickup count is both shown in the message and passed on to size the refresh delay
     * after success.
     */
    private void patchPickupPackage(List<CardModel> cardModels, String buttonName) {
        CardModel cardModel = cardModels.get(0);
        int allWaitPackageSize = cardModel.getAwaitPickupNum();
        HxConfirmDialog dialog = new HxConfirmDialog(mActivity);
        HxConfirmDialog.Builder builder = new HxConfirmDialog.Builder();
        builder.title("全部揽收提醒")
                .desc("当前提货点揽收计划" + allWaitPackageSize + "件,\n确认全部揽收完成?")
                .descMaxLines(5)
                .btnLeft("取消", clickedDialog -> {
                    dialog.dismiss();
                    return true;
                })
                .btnRight("确认", clickedDialog -> {
                    requestPickupPackage(cardModel, allWaitPackageSize);
                    dialog.dismiss();
                    return true;
                });
        dialog.setBuilder(builder);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reports a station pickup for the card's shipment and stop point while a loading indicator is
     * shown.
     */
    private void requestPickupPackage(CardModel cardModel, final int allWaitPackageSize) {
        showLoading();
        MtopRequestParams requestParams = getReportParams(cardModel, ActionTypeEnum.STATION_PICKUP.getValue());
        HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<BaseOutDo, Object>() {
            @Override
            public void onFailure(String code, String message, Map<String, List<String>> header, Object o) {
                ToastUtil.show(message);
                // On this code the list is reloaded even though the request failed. The loading
                // indicator is hidden here only when no reload is requested, and on any other
                // error code.
                if ("ALL_PACKAGE_HAS_PICK_UP".equals(code)) {
                    if (mOnListRefreshListener != null) {
                        mOnListRefreshListener.onRefresh(true, 0L);
                    } else {
                        hideLoading();
                    }
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> header) {
                ToastUtil.show("一键揽收成功");
                if (mOnListRefreshListener != null) {
                    // Larger pickups wait longer before reloading: up to 200 packages wait 3500
                    // ms, 201 to 500 wait 6000 ms, and more wait 8000 ms. For example, 350
                    // packages give 6000 ms.
                    if (allWaitPackageSize <= 200) {
                        mOnListRefreshListener.onRefresh(true, 3500);
                    } else if (allWaitPackageSize <= 500) {
                        mOnListRefreshListener.onRefresh(true, 6000);
                    } else {
                        mOnListRefreshListener.onRefresh(true, 8000);
                    }
                }
            }
        });
    }

    /**
     * Builds the task report request shared by pickup, arrival and departure; only the action type
     * differs between them. The stop point code is sent under the key stopPointId, and
     * checkInFence is sent as the string "true", not as a boolean.
     */
    private MtopRequestParams getReportParams(CardModel cardModel, int actionType) {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.practice.platform.task.report";
        Map<String, Object> params = new HashMap<>();
        params.put("shipmentCode", cardModel.getShipmentCode());
        params.put("stopPointId", cardModel.getStopPointCode());
        params.put("orgId", cardModel.getOrgId());
        params.put("actionType", actionType);
        params.put("checkInFence", "true");
        // Coordinates come from the last known location and are left out when there is none.
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            params.put("lng", lastKnownLocation.getLongitude());
            params.put("lat", lastKnownLocation.getLatitude());
        }
        mtopRequestParams.data = new JSONObject(params);
        return mtopRequestParams;
    }

    public void setOnListRefreshListener(OnListRefreshListener onListRefreshListener) {
        this.mOnListRefreshListener = onListRefreshListener;
    }

    /**
     * Shows nothing unless the activity is a BaseActivity.
     */
    public void showLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading();
        }
    }

    /**
     * Closes the BaseActivity dialog and does nothing for other activities.
     */
    public void hideLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).closeDialog();
        }
    }

    /**
     * Reports arrival using only the first card's shipment and stop point, so a batch press sends
     * one report. Success toasts the pressed label plus "成功" and reloads with no delay and
     * ignoreCache false; failure hides the loading indicator.
     */
    private void doInStation(List<CardModel> cards, String buttonName) {
        showLoading();
        MtopRequestParams requestParams = getReportParams(cards.get(0), ActionTypeEnum.IN_STATION.getValue());
        HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<BaseOutDo, Object>() {
            @Override
            public void onFailure(String code, String message, Map<String, List<String>> header, Object o) {
                ToastUtil.show(message);
                hideLoading();
            }

            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> header) {
                ToastUtil.show(buttonName + "成功");
                if (mOnListRefreshListener != null) {
                    mOnListRefreshListener.onRefresh(false, 0L);
                }
            }
        });
    }

    /**
     * Same flow as doInStation, with the departure action type.
     */
    private void doOutStation(List<CardModel> cards, String buttonName) {
        showLoading();
        MtopRequestParams requestParams = getReportParams(cards.get(0), ActionTypeEnum.OUT_STATION.getValue());
        HxNetworkSdk.getInstance().requestMtop(requestParams, new HxRequestListener<BaseOutDo, Object>() {
            @Override
            public void onFailure(String code, String message, Map<String, List<String>> header, Object o) {
                ToastUtil.show(message);
                hideLoading();
            }

            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> header) {
                ToastUtil.show(buttonName + "成功");
                if (mOnListRefreshListener != null) {
                    mOnListRefreshListener.onRefresh(false, 0L);
                }
            }
        });
    }
}
