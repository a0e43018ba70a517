/*
 * A Weex v2 container activity that colors the status bar white and offers a permission request
 * helper to other modules. requestPermissions finds the missing permissions and then reports
 * success at once, asks the system directly, or goes through PermissionChecker with an explanation
 * text. Every outcome ends in onPermissionGranted or onPermissionDenied, which notify GetPhoto and
 * the one registered listener; a denial also opens a settings dialog. hasPermission treats
 * permissions as granted below Android M or when the app targets below M.
 */
package com.milavan.tmsx.app.android.component.weexv2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.milavan.android.login.activity.privacy.PrivacyHelper;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.tmsx.app.android.component.getphoto.GetPhoto;
import com.milavan.tmsx.app.android.component.statusbar.StatusBar;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Weex2ContainerActivity extends HxWeexV2ContainerActivity {

    private static final String TAG = Weex2ContainerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBar.setStatusBarColor(this, Color.WHITE);
        StatusBar.setStatusBarLightMode(this, Color.WHITE);
    }

    /**
     * Declares a callback with the same parameters that onPermissionGranted and onPermissionDenied
     * report. The listener field below uses WeexContainerActivity's interface of the same name.
     */
    public interface PermissionRequestListener {
        void onRequestResult(boolean isGranted, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Holds one listener at a time: registering replaces the previous one, and unregistering
     * clears it so that results reach only GetPhoto.
     */
    protected WeexContainerActivity.PermissionRequestListener mPermissionRequestListener;

    public void registerPermissionRequestListener(WeexContainerActivity.PermissionRequestListener listener) {
        this.mPermissionRequestListener = listener;
    }

    public void unregisterPermissionRequestListener() {
        mPermissionRequestListener = null;
    }

    /**
     * 提供请求权限的方法 可被其他模块调用
     *
     * @param desc        权限说明，为空时直接请求系统权限
     * @param requestCode
     * @param permissions :需要的权限数组
     */
    public void requestPermissions(String desc, final int requestCode, final String... permissions) {
        LogUtil.i(TAG, "requestPermissions, requestCode = " + requestCode + ", permissions = " + Arrays.toString(permissions));

        // An empty permission list throws instead of producing any callback.
        if (permissions.length <= 0) {
            throw new InvalidParameterException("参数不能为空");
        }

        // 判断权限是否缺失
        List<String> noPermissions = new ArrayList<>();
        // Only missing permissions are requested later, so an asynchronous result covers that
        // subset rather than the full list.
        for (String permission: permissions) {
            if (!hasPermission(this, permission)) {
                noPermissions.add(permission);
            }
        }

        LogUtil.i(TAG, "requestPermissions, noPermissions = " + JSON.toJSONString(noPermissions));

        // When everything is already held, success is reported before this method returns, using
        // the original array and a made-up grantResults array. Example: two held permissions give
        // {PERMISSION_GRANTED, PERMISSION_GRANTED}.
        if (noPermissions.isEmpty()) {
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onPermissionGranted(requestCode, permissions, grantResults);
        } else {
            // With no explanation the system dialog is shown directly, and the outcome arrives
            // later in onRequestPermissionsResult with the same requestCode.
            if (TextUtils.isEmpty(desc)) {
                String[] reqPermissions = new String[noPermissions.size()];
                noPermissions.toArray(reqPermissions);
                ActivityCompat.requestPermissions(this,
                        reqPermissions, requestCode);
            } else {
                final String[] noPermArray = new String[noPermissions.size()];
                noPermissions.toArray(noPermArray);
                PermissionTrigger trigger = new PermissionTrigger();
                trigger.setPerms(noPermArray);
                trigger.setDesc(desc);
                // With an explanation, PermissionChecker shows the prompt and reports only whether
                // every permission was granted. The result passed on therefore carries the missing
                // permissions and null grantResults.
                PermissionChecker.doCheckAndRequest(this, trigger, new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean isGrantAll, PermissionTrigger trigger) {
                        if (isGrantAll) {
                            onPermissionGranted(requestCode, noPermArray, null);
                        } else {
                            onPermissionDenied(requestCode, noPermArray, null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult, requestCode = " + requestCode
                + ", permissions = " + Arrays.toString(permissions)
                + ", grantResults = " + Arrays.toString(grantResults));
        // A single entry other than granted is enough to report denial; the flag starts true, so
        // an empty array reports success.
        boolean isAllGranted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }

        if (isAllGranted) {
            onPermissionGranted(requestCode, permissions, grantResults);
        } else {
            onPermissionDenied(requestCode, permissions, grantResults);
        }
    }

    /**
     * GetPhoto is told before the listener on every grant, whichever module asked; the requestCode
     * is what tells requests apart.
     */
    public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        GetPhoto.onPermissionGranted(requestCode, permissions, grantResults);
        if (mPermissionRequestListener != null) {
            mPermissionRequestListener.onRequestResult(true, requestCode, permissions, grantResults);
        }
    }

    /**
     * Besides notifying GetPhoto and the listener, every denial opens the permission settings
     * dialog for the permissions passed in.
     */
    public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        GetPhoto.onPermissionDenied(requestCode, permissions, grantResults);
        if (mPermissionRequestListener != null) {
            mPermissionRequestListener.onRequestResult(false, requestCode, permissions, grantResults);
        }
        PrivacyHelper.showPermissionSettingDialog(this, permissions);
    }

    /**
     * Static so any Context can be checked, not only this activity. Only on Android M or later
     * with a target of M or later is the real grant state consulted; every other combination
     * returns true without a check.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // mTargetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                LogUtil.i(TAG, "hasPermission, highApi");
                result = ActivityCompat.checkSelfPermission(context,
                        permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // mTargetSdkVersion < Android M, treated as granted
                LogUtil.i(TAG, "hasPermission, For targetSdkVersion < Android M, just do it without request");
                result = true;
            }
        } else {
            // For Android < Android M, self permissions are always granted.
            result = true;
            LogUtil.i(TAG, "hasPermission, For Android < Android M, self permissions are always granted");
        }

        LogUtil.i(TAG, "hasPermission, permission: " + permission + "， hasPermission: " + result);

        return result;
    }
}
