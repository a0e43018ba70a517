/*
 * Hosts a SignatureView in a Weex page and lets JavaScript clear it or save it as an image file.
 * Construction asks the hosting WeexContainerActivity for external storage write access with
 * request code 4097. initComponentHostView creates a per-package directory under external storage
 * along with the view, save writes one fixed-named image there and returns its path through the
 * callback, and activity destruction releases the view and deletes that file. Because the name
 * never changes, each save overwrites the previous image.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.widget.SignatureView;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.File;

public class WXSignatureView extends WXComponent<SignatureView> {

    private static final String TAG = "WXSignatureView";
    private static final String IMAGE_NAME = "signature.jpg";

    private SignatureView mSignatureView;
    private String mImageDir;
    /**
     * Unregisters itself on any result whatever its request code, and only logs the outcome for
     * 4097, the code init requests with.
     */
    private WeexContainerActivity.PermissionRequestListener mPermissionListener = new WeexContainerActivity.PermissionRequestListener() {
        @Override
        public void onRequestResult(boolean isGranted, int requestCode, String[] permission, int[] grantResults) {

            WeexContainerActivity weexContainerActivity = (WeexContainerActivity)getInstance().getContext();
            weexContainerActivity.unregisterPermissionRequestListener();
            if (4097 == requestCode) {
                LogUtil.d(TAG, "isGranted: "+isGranted);
            }
        }
    };

    public WXSignatureView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
        init();
    }

    public WXSignatureView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        init();
    }

    public WXSignatureView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        init();
    }

    public WXSignatureView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        init();
    }

    /**
     * Runs from every constructor, before the host view exists; the instance context must be a
     * WeexContainerActivity or the cast throws.
     */
    private void init() {

        WeexContainerActivity weexContainerActivity = (WeexContainerActivity)getInstance().getContext();
        weexContainerActivity.registerPermissionRequestListener(mPermissionListener);
        weexContainerActivity.requestPermissions(4097, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    @Override
    public void onActivityDestroy() {
        LogUtil.i(TAG, "onActivityDestroy");
        // mSignatureView is only set by initComponentHostView, so this relies on the host view
        // having been created.
        mSignatureView.release();
        deleteImage();
    }

    @Override
    protected SignatureView initComponentHostView(Context context) {
        LogUtil.i(TAG, "initComponentHostView");

        createImageDir(context);

        mSignatureView = new SignatureView(context);
        return mSignatureView;
    }

    @JSMethod
    public void clear() {
        mSignatureView.clear();
    }

    /**
     * Any exception from the view's save becomes a failed WXResponse with a message; success
     * returns data {"path": imagePath}, such as "<external root>/<package>/signature.jpg".
     */
    @JSMethod
    public void save(boolean includeBackground, int quality, JSCallback callback) {
        boolean success = true;
        final String imagePath = mImageDir + "/" + IMAGE_NAME;
        try {
            mSignatureView.save(imagePath, includeBackground, quality);
        } catch (Exception e) {
            success = false;
            LogUtil.e(TAG, "save signature failed", e);
        }
        WXResponse response;
        if (success) {
            response = new WXResponse(true);
            JSONObject data = new JSONObject();
            data.put("path", imagePath);
            response.data = data;
        } else {
            response = new WXResponse(false);
            response.setMessage("保存图片失败");
        }
        // do nothing if callback is null
        if (null != callback) {
            callback.invoke(response);
        }
    }

    private void createImageDir(Context context) {
        // 目录名
        File dir = Environment.getExternalStorageDirectory();
        String packageName = context.getPackageName();
        // The directory is the external storage root joined with the package name, e.g. "<external
        // root>/a.b" for package a.b.
        File file = new File(dir.getAbsolutePath() + "/" + packageName);
        // The mkdirs result is ignored, so mImageDir is set even when the directory could not be
        // made, and a later save then goes to the failure branch.
        file.mkdirs();
        mImageDir = file.getAbsolutePath();
    }

    private void deleteImage() {
        File file = new File(mImageDir + "/" + IMAGE_NAME);
        try {
            // delete returns false for a missing file and that is ignored, so destroying before
            // any save deletes nothing and raises nothing.
            file.delete();
        } catch (Exception e) {
        }
    }
}
