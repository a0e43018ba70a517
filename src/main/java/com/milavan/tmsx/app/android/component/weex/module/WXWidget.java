/*
 * Shows loading indicators, toasts and dialogs for Weex JS on the host BaseActivity. toast reads
 * type, message and duration from a JSONObject with defaults and converts seconds to milliseconds;
 * alert and confirm build a ConfirmDialog whose confirm button answers JS with true, while cancel,
 * back press or an outside touch answer false. getActivity casts the Weex context and may return
 * null, which the loading and toast paths check.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Dialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 弹框相关接口
 */

public class WXWidget extends WXModule {
    
    private static final String TAG = "WXWidget";

    /**
     * Matched against the JS type value; any other value shows nothing.
     */
    private static final String TYPE_BASIC = "basic";
    private static final String TYPE_SUCCESS = "success";
    private static final String TYPE_FAIL = "fail";
    
    /**
     * Default toast duration in seconds.
     */
    private static final float DURATION = 2f;
    
    /**
     * 显示加载的提示弹框
     */
    @JSMethod
    public void showLoading() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.showLoading();
        }
    }
    
    /**
     * 隐藏加载的提示弹框
     */
    @JSMethod
    public void hideLoading() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.closeDialog();
        }
    }
    
    /**
     * Toast
     * @param obj 选项
     */
    @JSMethod
    public void toast(JSONObject obj) {
        // obj must be non-null. A key present with a null value overrides the default, so a null
        // type matches no branch and shows nothing.
        String type = TYPE_BASIC;
        if (obj.containsKey("type")) {
            type = obj.getString("type");
        }
        String message = "";
        if (obj.containsKey("message")) {
            message = obj.getString("message");
        }
        float durationSecond = DURATION;
        if (obj.containsKey("duration")) {
            durationSecond = obj.getFloatValue("duration");
        }
        // Seconds to milliseconds, truncated: default 2 gives 2000, 1.5 gives 1500, 0.0005 gives
        // 0.
        int duration = (int) (durationSecond * 1000);
        
        LogUtil.d(TAG, "toast, type: " + type + ", message: " + message + ", duration: " + duration);
        
        // Basic toasts go through ToastUtil without a host; success and fail need the host
        // activity and are dropped when it is null.
        if (TYPE_BASIC.equals(type)) {
            ToastUtil.show(message, duration);
        } else if (TYPE_SUCCESS.equals(type) && getActivity() != null) {
            getActivity().showSuccess(message, duration);
        }  else if (TYPE_FAIL.equals(type) && getActivity() != null) {
            getActivity().showFail(message, duration);
        }
    }
    
    /**
     * 显示alert弹框
     * @param obj 选项
     * @param callback 回调
     */
    @JSMethod
    public void alert(JSONObject obj, JSCallback callback) {
        // Any exception while building or showing the dialog is swallowed, and JS then gets no
        // reply.
        try {
            ConfirmDialog dialog = new ConfirmDialog(getActivity());
            dialog.setTheme(2);
            dialog.setTitle(obj.getString("title"));
            dialog.setMessage(obj.getString("message"));
            dialog.setConfirmButtonText(obj.getString("okTitle"));
            // Single-button mode shows only the confirm button labelled okTitle.
            dialog.setSingleButton(true);
            dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    if (callback != null) {
                        WXResponse<Boolean> response = new WXResponse<>(true);
                        callback.invoke(response);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (callback != null) {
                        WXResponse<Boolean> response = new WXResponse<>(false);
                        callback.invoke(response);
                    }
                }
            });
            // Back press and outside touches close the dialog without a button, which is why the
            // dismiss listener also answers false.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (callback != null) {
                        WXResponse<Boolean> response = new WXResponse<>(false);
                        callback.invoke(response);
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 显示confirm弹框
     * @param obj 选项
     * @param callback 回调
     */
    @JSMethod
    public void confirm(JSONObject obj, JSCallback callback) {
        // Unlike alert there is no try/catch, so an exception here, such as from a null obj,
        // propagates to the caller.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTheme(2);
        dialog.setTitle(obj.getString("title"));
        dialog.setMessage(obj.getString("message"));
        dialog.setConfirmButtonText(obj.getString("okTitle"));
        // Two buttons: okTitle confirms, cancelTitle cancels.
        dialog.setCancelButtonText(obj.getString("cancelTitle"));
        dialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                if (callback != null) {
                    WXResponse<Boolean> response = new WXResponse<>(true);
                    callback.invoke(response);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (callback != null) {
                    WXResponse<Boolean> response = new WXResponse<>(false);
                    callback.invoke(response);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    WXResponse<Boolean> response = new WXResponse<>(false);
                    callback.invoke(response);
                }
            }
        });
        dialog.show();
    }
    
    /**
     * Returns null when the Weex context is null.
     */
    private BaseActivity getActivity() {
        return (BaseActivity) mWXSDKInstance.getContext();
    }
}
