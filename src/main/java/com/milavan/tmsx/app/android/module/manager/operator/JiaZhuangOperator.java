/*
 * Routes the action buttons and detail taps of installation order cards to a screen, a dialog or a
 * network request. handleSingleButton and handleIntegrateButton match the action label text. Each
 * label then opens a weex route through OperateTool, runs OperateTool's fence check before a jump
 * or request, or starts one of the request chains in this class. The pick-up flows first ask a
 * judgment endpoint whether checks apply, show a confirm or blocking dialog based on the answer,
 * and only then send the pick-up request. Successful writes report back through the optional
 * OnListRefreshListener, and showLoading/hideLoading wrap the pick-up chains when the host extends
 * BaseActivity.
 */
package com.milavan.tmsx.app.android.module.manager.operator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.middleware.common.config.Config;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.data.jiazhuang.CardModelParam;
import com.milavan.tmsx.app.android.global.ActionTypeEnum;
import com.milavan.tmsx.app.android.module.bean.PickUpJudgementPojo;
import com.milavan.tmsx.app.android.module.bean.PickUpJudgment;
import com.milavan.tmsx.app.android.module.manager.util.OperateTool;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.wireless.hybridx.cpt.dialog.HxBottomSheetDialog;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Keeps no per-request state: each action builds its request parameters fresh from the CardModel
 * it receives, and only the host activity, the tool and the refresh listener persist between
 * calls.
 */
public class JiaZhuangOperator implements IOperator {

    /**
     * Host screen used for dialogs, loading, routing and startActivity; it is fixed at
     * construction.
     */
    private final Activity mActivity;

    public JiaZhuangOperator(Activity activity) {
        this.mActivity = activity;
        // OperateTool is built on the same activity, so its jumps and fence checks act on the same
        // screen as this class's own dialogs.
        this.mOperateTool = new OperateTool(activity);
    }

    /**
     * Optional callback, set through setOnListRefreshListener. Each success path that refreshes
     * checks it for null first, so leaving it unset only skips the list refresh.
     */
    OnListRefreshListener mOnListRefreshListener;
    private final OperateTool mOperateTool;


    /**
     * Dispatches on an exact label match, and the first match wins. Labels served by list-based
     * helpers wrap the card in a one-element list, so the same helpers serve both single and batch
     * calls. A label that matches none of the branches falls through to tipAndUpdate with the host
     * activity.
     */
    @Override
    public void handleSingleButton(CardModel cardModel, String actionName) {
        if ("修改时段".equals(actionName)) {
            mOperateTool.jumpToWeex(cardModel, "tmscy://weex/main/jiaZhuangPro/modifyTime", actionName);
        } else if ("取件成功".equals(actionName)) {
            mOperateTool.jumpToWeex(cardModel, "tmscy://weex/main/jiaZhuangPro/confirmPickup", actionName);
        } else if ("失败/滞留".equals(actionName) || "取件失败".equals(actionName)) {
            mOperateTool.jumpToWeex(cardModel, "tmscy://weex/main/jiaZhuangPro/pickupFailure", actionName);
        } else if ("入库".equals(actionName)) {
            mOperateTool.jumpToWeex(cardModel, "tmscy://weex/main/jiaZhuangPro/signPhotograph", actionName);
        } else if ("揽收".equals(actionName)) {
            pickUp(mActivity, cardModel);
        } else if ("整车揽收".equals(actionName)) {
            pickUpWhole(mActivity, cardModel);
        } else if ("滞留".equals(actionName)) {
            // Unlike the other jumps, this one passes no action name to jumpToWeex.
            mOperateTool.jumpToWeex(cardModel, "tmscy://weex/main/jiaZhuangPro/strandPackage");
        } else if ("签收".equals(actionName)) {
            // Sign and install-type actions go through checkFenceAndJump with ORDER_SIGN or
            // ORDER_INSTALL rather than a plain jump.
            mOperateTool.checkFenceAndJump(cardModel, actionName, ActionTypeEnum.ORDER_SIGN, "tmscy://weex/main/jiaZhuangPro/signOrder");
        } else if ("开始安装".equals(actionName) || "开始调试".equals(actionName) || "开始维修".equals(actionName)) {
            // The three start labels share one page and one action type; the label itself tells
            // the page which one was tapped.
            mOperateTool.checkFenceAndJump(cardModel, actionName, ActionTypeEnum.ORDER_INSTALL, "tmscy://weex/main/jiaZhuangPro/startInstall");
        } else if ("地址修正".equals(actionName)) {
            openSelectAddressH5(cardModel);
        } else if ("预约成功".equals(actionName)
                || "预约失败".equals(actionName)
                || "预约待定".equals(actionName)) {
            List<CardModel> list = new ArrayList<>();
            list.add(cardModel);
            // integrate=false makes goToAppoint jump with data.get(0) only, which is this card.
            goToAppoint(list, false, actionName);
        } else if ("取消领单".equals(actionName)) {
            List<CardModel> list = new ArrayList<>();
            list.add(cardModel);
            // The claim is only cancelled after the user confirms in the dialog.
            showCancelConfirm(list);
        } else if ("预约改约".equals(actionName)) {
            List<CardModel> list = new ArrayList<>();
            list.add(cardModel);
            // Lets the driver pick one of three reservation outcomes in a bottom sheet, then
            // continues in goToAppoint.
            showAppointDialog(list, false);
        } else if ("到达".equals(actionName)) {
            List<CardModel> list = new ArrayList<>();
            list.add(cardModel);
            doArrive(list, actionName);
        } else {
            tipAndUpdate(mActivity);
        }
    }

    /**
     * Reports arrival using only the first card's fields, while the whole list still goes to
     * checkFenceAndRequest. Location is optional: with no last known fix, the latLon key is simply
     * absent. latLon is written latitude first, e.g. 30.2,120.1, unlike the longitude-first
     * processLonLat used by the pick-up requests.
     */
    private void doArrive(List<CardModel> list, final String actionName) {
        CardModel cardModel = list.get(0);
        Map<String, Object> params = new HashMap<>();
        params.put("shipmentCode", cardModel.getShipmentCode());
        params.put("processStopPointCode", cardModel.getStopPointCode());
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            params.put("latLon", lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
        }
        params.put("orgId", cardModel.getOrgId());
        params.put("solutionCode", cardModel.getSolutionCode());
        params.put("bizCode", cardModel.getOrderCode());
        // processTime is the device clock in epoch milliseconds at the moment of the tap.
        params.put("processTime", System.currentTimeMillis());
        // The endpoint, the parameters and the listener are handed to OperateTool together with
        // ORDER_INSTALL, the same action type used for the start-install jumps.
        mOperateTool.checkFenceAndRequest(list, actionName, ActionTypeEnum.ORDER_INSTALL,
                "mtop.milavan.tmsxpractice.furniture.so.new.install",
                params, new HxRequestListener<BaseOutDo,Object>() {
                    @Override
                    public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> headers) {
                        ToastUtil.show("操作成功");
                        if (mOnListRefreshListener != null) {
                            // Uses the same refresh arguments as cancelReceiveOrder; the pick-up
                            // paths pass different values.
                            mOnListRefreshListener.onRefresh(true, 0);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, Map<String, List<String>> headers, Object extra) {
                        ToastUtil.show(msg);
                    }
                });
    }


    /**
     * Batch counterpart of handleSingleButton that passes the whole selected list on. The
     * non-batch reservation labels are accepted too, so a batch call with 预约成功 behaves like
     * 批量预约成功. Unmatched labels fall through to tipAndUpdate.
     */
    @Override
    public void handleIntegrateButton(List<CardModel> list, String actionName) {
        if ("批量修改时段".equals(actionName)) {
            mOperateTool.jumpToWeex(list, "tmscy://weex/main/jiaZhuangPro/modifyTime", actionName);
        } else if ("批量滞留".equals(actionName)) {
            mOperateTool.jumpToWeex(list, "tmscy://weex/main/jiaZhuangPro/strandPackage", actionName);
        } else if ("批量开始安装".equals(actionName)
                || "批量开始维修".equals(actionName)
                || "批量开始调试".equals(actionName)) {
            mOperateTool.checkFenceAndJump(list, actionName, ActionTypeEnum.ORDER_INSTALL, "tmscy://weex/main/jiaZhuangPro/startInstall");
        } else if ("批量签收".equals(actionName)) {
            mOperateTool.checkFenceAndJump(list, actionName, ActionTypeEnum.ORDER_SIGN, "tmscy://weex/main/jiaZhuangPro/signOrder");
        } else if ("批量预约成功".equals(actionName)
                || "批量预约失败".equals(actionName)
                || "批量预约待定".equals(actionName)
                || "预约成功".equals(actionName)
                || "预约失败".equals(actionName)
                || "预约待定".equals(actionName)) {
            // integrate=true makes goToAppoint use the list overload of jumpToWeex, so every
            // selected card reaches the appointment page.
            goToAppoint(list, true, actionName);
        } else if ("批量预约改约".equals(actionName) || "预约改约".equals(actionName)) {
            showAppointDialog(list, true);
        } else if ("取消领单".equals(actionName)) {
            showCancelConfirm(list);
        } else if ("到达".equals(actionName)) {
            // 批量操作不支持到达
        } else {
            tipAndUpdate(mActivity);
        }
    }


    /**
     * Pre-checks a reservation status change for all cards and opens the appointment page only
     * when that request succeeds; on failure it toasts the server message and opens nothing. Each
     * card becomes a map of orgId, orderId and the card's own reserveStatus. The reserveStatus
     * argument is used only as the action name for the jump.
     */
    public void goToAppoint(final List<CardModel> data, final boolean integrate, final String reserveStatus) {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsx.csc.driver.preCheckUpdateReservationStatus";
        Map<String, Object> params = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        for (CardModel d : data) {
            Map<String, Object> map = new HashMap<>();
            map.put("orgId", d.getOrgId());
            map.put("orderId", d.getOrderId());
            map.put("reserveStatus", d.getReserveStatus());
            list.add(map);
        }
        // The list is serialised to one JSON string, so two cards travel as a JSON array of two
        // objects inside the packageListJson string field, not as a nested array.
        params.put("packageListJson", JSONObject.toJSONString(list));
        mtopRequestParams.data = new JSONObject(params);

        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<BaseOutDo,Object>() {
            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> headers) {
                if (integrate) {
                    mOperateTool.jumpToWeex(data, "tmscy://weex/main/dadianPro/appointPage", reserveStatus);
                } else {
                    // The single path reads data.get(0), so the list must hold at least one card.
                    mOperateTool.jumpToWeex(data.get(0), "tmscy://weex/main/dadianPro/appointPage", reserveStatus);
                }
            }

            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, Object extra) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The tapped item text itself becomes the reserveStatus passed to goToAppoint, so tapping
     * position 1 sends 预约待定 as the action name.
     */
    private void showAppointDialog(final List<CardModel> cardModels, final boolean integrate) {

        HxBottomSheetDialog.Builder dialogBuilder = new HxBottomSheetDialog.Builder();
        // The item order fixes the mapping from pos 0..2 to a label; the click listener reads this
        // same list by index.
        final ArrayList items = new ArrayList<>();
        items.add("预约成功");
        items.add("预约待定");
        items.add("预约失败");
        final HxBottomSheetDialog.OnBtnItemClickListener listener = new HxBottomSheetDialog.OnBtnItemClickListener() {
            @Override
            public boolean onItemClick(HxBottomSheetDialog dialog, int pos) {
                goToAppoint(cardModels, integrate, (String) items.get(pos));
                // The dialog is dismissed right after goToAppoint starts its request, and the
                // request completes asynchronously without the sheet.
                dialog.dismiss();
                return false;
            }
        };

        dialogBuilder.lists(items, listener)
                .cancelText("取消", new HxBottomSheetDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(HxBottomSheetDialog dialog) {
                        dialog.dismiss();
                        return false;
                    }
                });
        HxBottomSheetDialog dialog = new HxBottomSheetDialog(mActivity);
        dialog.setBuilder(dialogBuilder);
        dialog.show();
    }

    /**
     * Cancels the claim on every given card in one request. Each card's externCode goes into a
     * list that is sent as a JSON string under unitCodeList. The account id and a fixed action
     * type are added on each call. lng and lat are separate fields and are left out when no
     * location is known.
     */
    private void cancelReceiveOrder(List<CardModel> list) {
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.practice.platform.cancel.claim.order";
        Map<String, Object> param = new HashMap<>();
        param.put("driverAccount", UserManager.getInstance().getAccountId());
        param.put("actionType", "22001");

        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            param.put("lng", lastKnownLocation.getLongitude());
            param.put("lat", lastKnownLocation.getLatitude());
        }
        List<String> unitCodeList = new ArrayList<>();
        for (CardModel cardModel : list) {
            unitCodeList.add(cardModel.getExternCode());
        }
        // A single card yields a one-element JSON array, so the endpoint receives the same list
        // shape for single and batch calls.
        param.put("unitCodeList", JSON.toJSONString(unitCodeList));
        params.data = new JSONObject(param);
        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<BaseOutDo,Object>() {
            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> headers) {
                // Success toasts and refreshes the list; failure below only toasts the server
                // message.
                ToastUtil.show("操作成功");
                if (mOnListRefreshListener != null) {
                    mOnListRefreshListener.onRefresh(true, 0);
                }
            }

            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, Object extra) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Two-button confirm dialog. Only the confirm button calls cancelReceiveOrder; the cancel
     * callback is empty.
     */
    private void showCancelConfirm(final List<CardModel> list) {

        ConfirmDialog confirmDialog = new ConfirmDialog(mActivity);
        confirmDialog.setTheme(1);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("确认取消领单");
        confirmDialog.setConfirmButtonText("确定");
        confirmDialog.setCancelButtonText("取消");
        confirmDialog.setSingleButton(false);
        confirmDialog.setListener(new ConfirmDialog.OnButtonClickListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                cancelReceiveOrder(list);
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        confirmDialog.show();
    }


    /**
     * Builds a weex route URL for a detail page and opens it through RouterManager. Cards of the
     * two urban home-appliance solutions with action group 120 go to the pickup list page; every
     * other card goes to the waybill detail page. Both pages get the same query fields.
     */
    @Override
    public void handleSingleDetailClick(TransportTask task, CardModel cardModel, boolean fromSign) {
        // Both branches below set url to a base ending in '?', so the first parameter can be
        // appended directly.
        String url = "";
        if (("MILAVAN_HOME_APPLIANCE_WMS_URBAN".equals(cardModel.getSolutionCode()) || "MILAVAN_HOME_APPLIANCE_DMS_URBAN".equals(cardModel.getSolutionCode()))
                && "120".equals(cardModel.getActionGroup())) {
            url = "tmscy://weex/main/dadianPro/pickupList?";
        } else {
            url = "tmscy://weex/main/jiaZhuangPro/waybillDetail?";
        }
        // The driverAccount in this query comes from getCnUserId, while the requests and the
        // address page use getAccountId.
        url += "driverAccount=" + UserManager.getInstance().getCnUserId();
        url += "&shipmentCode=" + cardModel.getShipmentCode();
        url += "&stopPointCode=" + cardModel.getStopPointCode();
        url += "&externCode=" + cardModel.getExternCode();
        CardModelParam cardModelParam = CardModelParam.getCardModelParam(cardModel);

        try {
            // The card is serialised to JSON and UTF-8 encoded, so its quotes, braces and
            // ampersands stay inside one query value. Java always supports UTF-8, so the catch
            // branch that appends raw JSON should not be reached in practice.
            url += "&cardModel=" + URLEncoder.encode(cardModelParam.toJson(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url += "&cardModel=" + cardModelParam.toJson();
        }

        if (fromSign) {
            // hideOperate is added only when the tap comes from a sign context.
            url += "&hideOperate=true";
        }
        // With no activity, or when the router returns no intent, nothing is started.
        if (mActivity != null) {
            Intent intent = RouterManager.getInstance().openUrl(mActivity, url);
            if (intent != null) {
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Opens the address correction H5 page, choosing the online host or the pre-release host from
     * StageUtil's stage.
     */
    private void openSelectAddressH5(CardModel cardModel) {
        String url = StageUtil.getStage() == StageUtil.Stage.ONLINE ? "https://app.example/rax/driver/address-select"
                : "https://pre.app.example/rax/driver/address-select";
        url += "?wh_nb=true";
        url += "&shipmentCode=" + cardModel.getShipmentCode();
        url += "&driverAccount=" + UserManager.getInstance().getAccountId();
        url += "&appKey=" + Config.getAppKey(mActivity);
        // The externCode parameter here carries the order code, not getExternCode as in the detail
        // URL.
        url += "&externCode=" + cardModel.getOrderCode();
        // String.valueOf runs before encoding, so a null address arrives as the text null instead
        // of throwing.
        url += "&detailAddress=" + URLEncoder.encode(String.valueOf(cardModel.getAddress()));
        url += "&fullAddress=" + URLEncoder.encode(String.valueOf(cardModel.getFourLevelAddress()));
        url += "&lonLat=" + cardModel.getLonLat();
        url += "&showHeader=YES";
        // The option string is encoded as well, so its '=' stays inside the __webview_options__
        // value.
        url += "&__webview_options__=" + URLEncoder.encode("showTitleBar=YES");

        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            // currentLonLat is longitude first, e.g. 120.1,30.2, and is omitted without a location
            // fix.
            url += "&currentLonLat="
                    + lastKnownLocation.getLongitude()
                    + "," + lastKnownLocation.getLatitude();
        }
        Intent intent = RouterManager.getInstance().openUrl(mActivity, url, (String) null);
        if (intent != null) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * 整车揽收判断逻辑
     *
     * @param activity
     * @param cardModel
     */
    private void pickUpWhole(final Activity activity, final CardModel cardModel) {
        // The loading indicator shown here is hidden at the start of every callback branch below,
        // so it never stays on screen behind a dialog.
        showLoading();
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsxpractice.furniture.pickup.judgment.tips";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shipmentCode", cardModel.getShipmentCode());
        params.put("orgId", cardModel.getOrgId());
        // Only this whole-vehicle request sends checkReserveDay, and only this handler reads
        // isOnlyPickUpReserveSpecificDay.
        params.put("checkReserveDay", "true");
        mtopRequestParams.data = new JSONObject(params);

        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<PickUpJudgementPojo, Object>() {
            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, Object extra) {
                hideLoading();
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(PickUpJudgementPojo pickUpJudgementPojo, Map<String, List<String>> headers) {
                // A missing response or missing data falls back to the plain confirm dialog, so an
                // empty judgment never blocks the pick-up.
                if (pickUpJudgementPojo == null || pickUpJudgementPojo.getData() == null) {
                    hideLoading();
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setTheme(1);
                    dialog.setTitle("是否整车揽收");
                    dialog.setConfirmButtonText("确认");
                    dialog.setCancelButtonText("取消");
                    dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            pickUpWholeCardModel(cardModel);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }
                    });
                    dialog.setSingleButton(false);
                    dialog.show();
                    return;
                }

                PickUpJudgment pickUpJudgment = pickUpJudgementPojo.getData();
                if (!pickUpJudgment.getNeedCheck()) {
                    //不需要校验 确认后整车揽收
                    hideLoading();
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setTheme(1);
                    dialog.setTitle("是否整车揽收");
                    dialog.setConfirmButtonText("确认");
                    dialog.setCancelButtonText("取消");
                    dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            pickUpWholeCardModel(cardModel);

                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }
                    });
                    dialog.setSingleButton(false);
                    dialog.show();
                } else {
                    //需要校验 P0、不确认就不能进行揽收操作 P1、仅提示
                    hideLoading();
                    // Checks run in priority order. A reserve-time problem blocks the pick-up.
                    // Unrelated calls need confirmation to continue. The specific-day case picks
                    // up with the reserve-day flag. Otherwise a plain confirm is shown.
                    if (pickUpJudgment.getHasReserveTimeInCheck()) {
                        // P0 提示“请先完成所有客户电联并填报预约上门时段”  只有一个“确定”按钮

                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTheme(1);
                        dialog.setTitle("提示");
                        dialog.setMessage("请先完成所有客户电联并填报预约上门时段");
                        dialog.setConfirmButtonText("确定");
                        dialog.setSingleButton(true);
                        // This dialog has a single button and no listener, so nothing proceeds
                        // from it and the pick-up is blocked.
                        dialog.show();


                    } else if (pickUpJudgment.getHasUnRelationBeforeTransport()) {
                        //P1 提示：您未使用APP电话完成所有消费者的电联，是否仍要继续操作？
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTheme(1);
                        dialog.setTitle("提示");
                        dialog.setMessage("您未使用APP电话完成所有消费者的电联，是否仍要继续操作？");
                        dialog.setConfirmButtonText("继续");
                        dialog.setCancelButtonText("取消");
                        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                pickUpWholeCardModel(cardModel);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                        dialog.setSingleButton(false);
                        dialog.show();
                    } else if(pickUpJudgment.isOnlyPickUpReserveSpecificDay()){

                        //提示仅揽收指定预约日期的订单
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTheme(1);
                        dialog.setTitle("揽收提醒");
                        // The message shows the card's reserve time, the same value that
                        // pickUpWholeCardModel sends as pickUpReserveSpecificDay.
                        dialog.setMessage("整车揽收将只揽收预约日期在"+cardModel.getReserveTime()+"的订单，是否确认揽收？");
                        dialog.setConfirmButtonText("确认");
                        dialog.setCancelButtonText("取消");
                        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // true marks the special case, so the request carries the reserve
                                // day.
                                pickUpWholeCardModel(cardModel,true);                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                        dialog.setSingleButton(false);
                        dialog.show();


                    }else {
                        //一界面 是否整车揽收
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTheme(1);
                        dialog.setTitle("是否整车揽收");
                        dialog.setConfirmButtonText("确认");
                        dialog.setCancelButtonText("取消");
                        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                pickUpWholeCardModel(cardModel);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                        dialog.setSingleButton(false);
                        dialog.show();

                    }

                }

            }
        });

    }

    /**
     * Closes the station pick-up sub-task for the whole shipment at this stop point. processLonLat
     * starts as 0,0 and is overwritten with longitude,latitude when a fix exists, so the key is
     * always present. On success it passes 2000L as the second refresh argument, where the other
     * paths pass 0.
     */
    private void pickUpWholeCardModel(CardModel cardModel, final boolean specialCase){
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.practice.platform.task.v2x.closeSubTask";
        // A raw Map is used, so values of mixed types go in without generic typing.
        Map map = new HashMap<>();
        map.put("actionType", ActionType.STATION_PICKUP.getType());
        map.put("productKey", "milavan_tmsx");
        map.put("shipmentCode", cardModel.getShipmentCode());
        map.put("stopPointId", cardModel.getStopPointCode());
        map.put("processLonLat", "0,0");
        // Only the specific-day confirm reaches this branch with specialCase true.
        if(specialCase){
            //仅揽收指定预约日期的订单
            map.put("pickUpReserveSpecificDay",cardModel.getReserveTime());
        }
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            map.put("processLonLat", lastKnownLocation.getLongitude() + "," +
                    lastKnownLocation.getLatitude());

        }
        params.data = new JSONObject(map);
        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<Object, Object>() {
            @Override
            public void onSuccess(Object result, Map<String, List<String>> headers) {
                ToastUtil.show("整车揽收成功");
                if (mOnListRefreshListener != null) {
                    mOnListRefreshListener.onRefresh(true, 2000L);
                }
            }

            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, Object extra) {
                    ToastUtil.show(msg);
                    hideLoading();
            }
        });
    }

    /**
     * Overload used by every confirm except the specific-day one; it sends no reserve-day field.
     */
    private void pickUpWholeCardModel(CardModel cardModel) {
        this.pickUpWholeCardModel(cardModel,false);
    }

    /**
     * 揽收拦截逻辑
     *
     * @param activity
     * @param cardModel
     */
    public void pickUp(final Activity activity, final CardModel cardModel) {
        // Unlike pickUpWhole, the outcomes that need no confirmation skip the dialog and pick up
        // at once. In those cases the loading indicator stays up through the pick-up request and
        // is hidden by pickUpCardModel's callbacks. The two dialog branches hide it before
        // showing. Cancelling the unrelated-call dialog sends nothing.
        showLoading();
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsxpractice.furniture.pickup.judgment.tips";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shipmentCode", cardModel.getShipmentCode());
        // The single pick-up also sends orderCode, which the whole-vehicle judgment request leaves
        // out.
        params.put("orderCode", cardModel.getOrderCode());
        params.put("orgId", cardModel.getOrgId());
        mtopRequestParams.data = new JSONObject(params);

        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<PickUpJudgementPojo, Object>() {
            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, Object extra) {
                ToastUtil.show(msg);
                hideLoading();
            }

            @Override
            public void onSuccess(PickUpJudgementPojo pickUpJudgementPojo, Map<String, List<String>> headers) {
                // A missing response or missing data goes straight to the pick-up with no dialog.
                if (pickUpJudgementPojo == null || pickUpJudgementPojo.getData() == null) {
                    pickUpCardModel(cardModel);
                    return;
                }

                PickUpJudgment pickUpJudgment = pickUpJudgementPojo.getData();
                if (!pickUpJudgment.getNeedCheck()) {
                    //不需要校验 直接揽收
                    pickUpCardModel(cardModel);
                } else {
                    //需要校验 P0、不确认就不能进行揽收操作 P1、仅提示
                    if (pickUpJudgment.getHasReserveTimeInCheck()) {
                        // P0 提示“请先完成客户电联并填报预约上门时段”  只有一个“确定”按钮
                        hideLoading();
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTheme(1);
                        dialog.setTitle("提示");
                        dialog.setMessage("请先完成客户电联并填报预约上门时段");
                        dialog.setConfirmButtonText("确定");
                        // A single button and no listener make this a dead end, so the pick-up is
                        // blocked until the reservation is filled in.
                        dialog.setSingleButton(true);
                        dialog.show();


                    } else if (pickUpJudgment.getHasUnRelationBeforeTransport()) {
                        //P1 提示：您未使用APP电话电联消费者，是否仍要继续操作？
                        hideLoading();
                        ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.setTheme(1);
                        dialog.setTitle("提示");
                        dialog.setMessage("您未使用APP电话电联消费者，是否仍要继续操作？");
                        dialog.setConfirmButtonText("继续");
                        dialog.setCancelButtonText("取消");
                        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Loading was hidden before this dialog, so the pick-up request
                                // continues without the indicator, and its callbacks hide it
                                // again.
                                pickUpCardModel(cardModel);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                        dialog.setSingleButton(false);
                        dialog.show();
                    } else {
                        //各个拦截都不满足的话 直接揽收
                        pickUpCardModel(cardModel);
                    }

                }

            }
        });

    }

    /**
     * Picks up one order of the shipment by its order code at the card's stop point. Both the
     * success and failure paths hide the loading shown by pickUp.
     */
    private void pickUpCardModel(CardModel cardModel) {
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.tmsxpractice.furniture.so.pickUpAndDepartureByOrder";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shipmentCode", cardModel.getShipmentCode());
        params.put("processStopPointCode", cardModel.getStopPointCode());
        params.put("orgId", cardModel.getOrgId());
        params.put("bizCode", cardModel.getOrderCode());
        // processTime is the device clock in epoch milliseconds, as in doArrive.
        params.put("processTime", System.currentTimeMillis());
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            // Longitude first, e.g. 120.1,30.2; without a location fix the key is omitted, whereas
            // pickUpWholeCardModel always sends a 0,0 default.
            params.put("processLonLat", lastKnownLocation.getLongitude() + "," +
                    lastKnownLocation.getLatitude());
        }
        mtopRequestParams.data = new JSONObject(params);
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<BaseOutDo, Object>() {
            @Override
            public void onSuccess(BaseOutDo baseOutDo, Map<String, List<String>> headers) {
                hideLoading();
                ToastUtil.show("揽收成功");
                if (mOnListRefreshListener != null) {
                    // This path passes false as the first refresh argument, where the other
                    // success paths pass true.
                    mOnListRefreshListener.onRefresh(false, 0);
                }
            }

            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, Object extra) {
                ToastUtil.show(msg);
                hideLoading();
            }
        });
    }


    /**
     * Only BaseActivity hosts can show loading; for any other activity, showLoading and
     * hideLoading do nothing.
     */
    public void showLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading();
        }
    }

    public void hideLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).closeDialog();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off the list refreshes after successful
     * actions.
     */
    public void setOnListRefreshListener(OnListRefreshListener listener) {
        this.mOnListRefreshListener = listener;
    }
}
