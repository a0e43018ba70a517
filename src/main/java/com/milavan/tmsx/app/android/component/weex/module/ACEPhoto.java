/*
 * Lets Weex JavaScript take a photo with the camera or pick one from the album through GetPhoto.
 * Each method first stores the JS callback on the host WeexContainerActivity, so that the activity
 * can answer it later once the photo flow finishes; the success reply is not sent from here. The
 * callback is invoked here only when starting the flow throws, and then it gets a failure
 * response.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.milavan.tmsx.app.android.component.getphoto.GetPhoto;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class ACEPhoto extends WXModule {
    private static final String TAG = "ACEPhoto";

    private static final String ACTION_TAKEPHOTO = "takePhoto";
    private static final String ACTION_REMOVEPHOTO = "removePhoto";
    private static final String ACTION_SELECTIMAGE = "selectPhotoFromAlbum";

    @JSMethod
    public void takePhoto(final JSCallback callback) {
        // The response starts as successful but is only sent on the failure path, after success
        // has been set to false.
        WXResponse astpResponse = new WXResponse(true);
        // If anything throws, including a host context that isn't a WeexContainerActivity, the
        // callback gets the failure.
        try {
            WeexContainerActivity context = (WeexContainerActivity) mWXSDKInstance.getContext();
            context.setNavigatorJSCallback(callback);
            GetPhoto.capturePhoto(context, context);
        } catch (Exception e) {
            astpResponse.success = false;
            astpResponse.message = "拍照失败";
            LogUtil.e(TAG, e.getMessage());
            callback.invoke(astpResponse);
        }
    }

    /**
     * Same flow as takePhoto, but it opens the album picker through GetPhoto.selectPhoto. The
     * exception is not logged.
     */
    @JSMethod
    public void selectPhotoFromAlbum(final JSCallback callback) {
        WXResponse astpResponse = new WXResponse(true);
        try {
            WeexContainerActivity context = (WeexContainerActivity) mWXSDKInstance.getContext();
            context.setNavigatorJSCallback(callback);
            GetPhoto.selectPhoto(context, context);
        } catch (Exception e) {
            astpResponse.success = false;
            astpResponse.message = "拍照失败";
            callback.invoke(astpResponse);
        }
    }

    /**
     * The Object argument is ignored. This behaves exactly like selectPhotoFromAlbum.
     */
    @JSMethod
    public void openAlbum(Object o, final JSCallback callback) {
        WXResponse response = new WXResponse(true);
        try {
            WeexContainerActivity context = (WeexContainerActivity) mWXSDKInstance.getContext();
            context.setNavigatorJSCallback(callback);
            GetPhoto.selectPhoto(context, context);
        } catch (Exception e) {
            response.success = false;
            response.message = "拍照失败";
            callback.invoke(response);
        }
    }

}
