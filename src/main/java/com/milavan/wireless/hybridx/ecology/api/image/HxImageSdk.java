/*
 * Facade over IImageService for taking several photos in one session. HxApiSdk fills the
 * singleton's field from the registry each time checkService finds a new registration.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import android.app.Activity;

import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;

public class HxImageSdk extends HxApiSdk {

    IImageService iImageService;

    private HxImageSdk() {
    }

    private static class InstanceHolder {
        static HxImageSdk INSTANCE = new HxImageSdk();
    }

    public static HxImageSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iImageService;
    }

    @Override
    public String getServiceName() {
        return IImageService.class.getSimpleName();
    }

    /**
     * Without a registered image service nothing is launched, and neither listener method is
     * called.
     */
    public void multiCamera(Activity activity, MutilCameraParams params, MutilCameraListener listener) {
        if (checkService("multiCamera")) {
            iImageService.multiCamera(activity, params, listener);
        }
    }
}
