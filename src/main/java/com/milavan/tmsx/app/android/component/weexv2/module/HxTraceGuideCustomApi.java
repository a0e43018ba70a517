/*
 * Guides the user toward the settings the trace feature depends on, for the hybrid page under the
 * domain "traceGuide". It reports and requests the floating-window permission, opens several
 * system settings screens, and shows the trace floating icon through FloatWindowTool.
 * PermissionUtil here is the zpb utility, not the hybrid framework one used by the permission
 * APIs. Each method returns with only a toast when the context is null, and none of them ever
 * answers failure.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.utils.FloatWindowTool;
import com.milavan.android.zpb.utils.PermissionUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "traceGuide")
public class HxTraceGuideCustomApi extends CustomApi {
    @HeMethod
    public void getFloatWindowAuth(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxTraceGuideCustomApi getFloatWindowAuth is null", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject result = new JSONObject();
        // The answer is {"hasPermission": true or false}, taken from checkFloatPermission for this
        // context.
        result.put("hasPermission", PermissionUtil.checkFloatPermission(context.getContext()));
        _success(context, result);

    }

    /**
     * Opens the permission screen and answers success; the new state is learned by calling
     * getFloatWindowAuth again.
     */
    @HeMethod
    public void requestFloatWindowPermission(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxTraceGuideCustomApi requestFloatWindowPermission IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionUtil.jumpFloatInterface(context.getActivity());
        _success(context, null);
    }

    @HeMethod
    public void openAppSettingsPage(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxTraceGuideCustomApi openAppSettingsPage IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // 应用详情界面设置的入口方法
            Intent intent = new Intent();
            // Targets this app's own details page by passing its package name as a "package" URI.
            // If starting that screen throws, the general settings screen opens instead.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = android.net.Uri.fromParts("package", context.getContext().getPackageName(), null);  //data填写包名
            intent.setData(uri);
            context.getActivity().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            //进入设置界面
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.getActivity().startActivity(intent);
        }
        // Success is sent after either path, so the page cannot tell which screen opened.
        _success(context, null);
    }

    @HeMethod
    public void openAppSearchingPage(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxTraceGuideCustomApi openAppSearchingPage IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent();
            // The app search settings screen is tried first, with the same fallback to general
            // settings if the launch throws.
            intent.setAction(Settings.ACTION_APP_SEARCH_SETTINGS);
            context.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.getActivity().startActivity(intent);
        }
        _success(context, null);
    }

    @HeMethod
    public void openSettingsPage(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxTraceGuideCustomApi openSettingsPage IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }
        // There is no fallback here, because the general settings screen is itself the target.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.getActivity().startActivity(intent);
        _success(context, null);
    }

    @HeMethod
    public void showTraceFloatWindow(IHybridContext context) {
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxTraceGuideCustomApi ShowTraceFloatWindow IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }
        // No floating-window permission check is made here; getFloatWindowAuth is the call that
        // reports it.
        FloatWindowTool.showTraceFloatIcon();
        _success(context, null);
    }
}
