/*
 * Lets the hybrid page check and request the camera permission under the domain
 * "permissionRequest". Both methods answer success and put the outcome in the boolean "result", so
 * the page tells granted from denied only by that field.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;

@HeDomain(name = "permissionRequest")
public class HxPermissionRequestApi extends CustomApi {
    private static final String TAG = "HxPermissionRequest";


    @HeMethod
    public void checkCameraPermission(final IHybridContext context) {

        // Queries the platform directly through ContextCompat, which only reads the current state
        // and never prompts the user.
        boolean isPermissionOk = (ContextCompat.checkSelfPermission(context.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        JSONObject data = new JSONObject();
        data.put("result", isPermissionOk);
        _success(context, data);

    }

    @HeMethod
    public void requestPermission(final IHybridContext context) {
        final JSONObject data = new JSONObject();
        // The answer is sent later, from whichever callback PermissionUtil invokes once the camera
        // request ends. The shared data object gets "result" true in one case and false in the
        // other.
        PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                data.put("result", true);
                _success(context, data);
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                data.put("result", false);
                _success(context, data);
            }
        }, new String[]{Manifest.permission.CAMERA});
    }
}
