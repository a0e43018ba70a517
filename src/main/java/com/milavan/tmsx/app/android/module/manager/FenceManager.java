/*
 * Intercepts geofence rejections (error code FENCEN_IS_ERROR) from MTOP requests and link calls
 * and handles them itself, passing every other outcome on to the caller's callback. A rejection's
 * message is parsed as JSON into a FenceError, whose controlType picks one of two reactions: open
 * a routed exception page, or show a blocking dialog. checkFence sends an explicit fence check
 * with the device's last known position and reports pass or fail. The held Activity is used both
 * to start the exception page and to own the dialog.
 */
package com.milavan.tmsx.app.android.module.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.LinkCallback;
import com.milavan.tmsx.app.android.module.manager.dto.FenceData;
import com.milavan.tmsx.app.android.module.manager.dto.FenceError;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenceManager {

    /**
     * Compared against the error code in all three callback paths below to tell fence rejections
     * from ordinary failures.
     */
    public static final String FENCEN_ERROR = "FENCEN_IS_ERROR";

    private Activity mActivity;

    public FenceManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * On a fence rejection, the caller's onFailure is not called; handleFenceError takes over. A
     * null listener is allowed and simply receives nothing.
     */
    public <T, P> void requestMtopWithFence(final FenceData fenceData, MtopRequestParams param, final HxRequestListener<T, P> hxRequestListener) {
        HxNetworkSdk.getInstance().requestMtop(param, new HxRequestListener<T, P>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, P data) {
                if (FENCEN_ERROR.equals(errorCode)) {
                    handleFenceError(fenceData, errorMsg);
                } else if (hxRequestListener != null) {
                    hxRequestListener.onFailure(errorCode, errorMsg, headers, data);
                }
            }

            @Override
            public void onSuccess(T data, Map<String, List<String>> headers) {
                if (hxRequestListener != null) {
                    hxRequestListener.onSuccess(data, headers);
                }
            }

        });
    }

    /**
     * Replaces the callback on the given link business object and returns that same object, so
     * callers can chain; fence errors are kept from linkCallback just as in requestMtopWithFence.
     */
    public BaseLinkBusiness buildLinkWithFence(final FenceData fenceData, BaseLinkBusiness linkBusiness,
            final LinkCallback linkCallback) {
        linkBusiness.setCallback(new LinkCallback() {
            @Override
            public void onResponse(LinkRequest linkRequest, LinkResponse linkResponse) {
                if (linkCallback != null) {
                    linkCallback.onResponse(linkRequest, linkResponse);
                }
            }

            @Override
            public void onError(LinkRequest linkRequest, String errorCode, String errorMsg) {
                if (FENCEN_ERROR.equals(errorCode)) {
                    handleFenceError(fenceData, errorMsg);
                } else if (linkCallback != null) {
                    linkCallback.onError(linkRequest, errorCode, errorMsg);
                }
            }
        });

        return linkBusiness;
    }

    public void checkFence(final FenceData fenceData, final OnCheckFenceResult onCheckFenceResult) {

        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.practice.fence.check";

        // Request fields copied straight from fenceData; processLonLat is sent as
        // "longitude,latitude".
        Map<String, Object> data = new HashMap<>();
        data.put("shipmentCode", fenceData.getShipmentCode());
        data.put("stopPointCode", fenceData.getStopPointCode());
        data.put("orgId", fenceData.getOrgId());
        data.put("bizCode", fenceData.getBizCode());
        data.put("actionType", fenceData.getActionType());

        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();

        if (lastKnownLocation != null) {
            data.put("processLonLat", lastKnownLocation.getLongitude() + "," + lastKnownLocation.getLatitude());
        } else {
            // With no known location the check still goes out, using the coordinate pair 0,0.
            data.put("processLonLat", "0,0");
        }
        params.data = new JSONObject(data);

        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<Object, Object>() {

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object data) {
                // Whichever branch runs, the caller still gets onResult(false) afterwards.
                if (FENCEN_ERROR.equals(errorCode)) {
                    handleFenceError(fenceData, errorMsg);
                } else {
                    ToastUtil.show(errorMsg);
                }
                if (onCheckFenceResult != null) {
                    onCheckFenceResult.onResult(false);
                }
            }

            @Override
            public void onSuccess(Object rawData, Map<String, List<String>> headers) {
                // Any successful response counts as passing; the response body is not inspected.
                if (onCheckFenceResult != null) {
                    onCheckFenceResult.onResult(true);
                }
            }
        });
    }

    /**
     * The error message itself is the JSON text for FenceError. controlType 1 opens the exception
     * page, 2 shows the dialog, and any other value, or a null parse result, does nothing.
     */
    public void handleFenceError(final FenceData fenceData, String fenceError) {
        final FenceError fenceErrorObj = JSON.parseObject(fenceError, FenceError.class);

        if (fenceErrorObj != null) {
            int controlType = fenceErrorObj.getControlType();

            if (controlType == 1) {
                // The base URL already ends with "?", so the first parameter is appended without a
                // separator.
                String url = "tmscy://weex/main/exception/fence?";
                try {
                    // Both objects are re-serialized to JSON and URL-encoded so that they survive
                    // as query parameter values.
                    url += "fenceData=" + URLEncoder.encode(JSON.toJSONString(fenceData), "UTF-8");
                    url += "&fenceError=" + URLEncoder.encode(JSON.toJSONString(fenceErrorObj), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                    url += "fenceData=" + JSON.toJSONString(fenceData);
                    url += "&fenceError=" + JSON.toJSONString(fenceErrorObj);
                }
                // The router turns the URL into an Intent; a null result means no page is started.
                Intent intent = RouterManager.getInstance().openUrl(mActivity, url);
                if (intent != null) {
                    mActivity.startActivity(intent);
                }

            } else if (controlType == 2) {
                showStrongControlDialog(fenceData, fenceErrorObj);
            }
        }
    }

    /**
     * Shows a dialog with a single acknowledgement button. Its message is built in onCreate, after
     * super.onCreate, from two spans: a dark line combining the fence content and the blocked
     * operation's name, then a grey hint to enable Bluetooth or Wi-Fi.
     */
    public void showStrongControlDialog(final FenceData fenceData, final FenceError fenceError) {
        ConfirmDialog confirmDialog = new ConfirmDialog(mActivity) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();

                SpecialTextUnit specialTextUnit = new SpecialTextUnit(
                        fenceError.getContent() + "，无法进行" + fenceData.getOperateData().getName() + "操作\n\n",
                        Color.parseColor("#222222"),
                        14.0F);
                simplifySpanBuild.append(specialTextUnit);

                specialTextUnit = new SpecialTextUnit("请打开蓝牙或WIFI提升位置精准性",
                        Color.parseColor("#9C9EB9"),
                        14.0F);
                simplifySpanBuild.append(specialTextUnit);

                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(simplifySpanBuild.build());

            }
        };

        confirmDialog.setTheme(1);
        confirmDialog.setTitle(fenceError.getTitle());
        confirmDialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog) {

            }
        });

        confirmDialog.setSingleButton(true);
        confirmDialog.setConfirmButtonText("知道了");

        confirmDialog.show();
    }

    /**
     * isValid is true only when the fence check request succeeded.
     */
    public interface OnCheckFenceResult {
        void onResult(boolean isValid);
    }

}
