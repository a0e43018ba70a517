/*
 * Contract the image facade forwards multiCamera to, with results returned through
 * MutilCameraListener; Initer registers ImgService under it.
 */
package com.milavan.wireless.hybridx.ecology.api.image;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;

public interface IImageService extends IProvider {

    void multiCamera(Activity activity, MutilCameraParams params, MutilCameraListener listener);
}
