/*
 * Implements the image API's multi-photo capture by starting MutilCameraActivity. The caller's
 * listener waits in a static map until that screen answers and removes it. The static engine and
 * adapter fields hold host-supplied pieces that the image screens read; init does nothing.
 */
package com.milavan.wireless.imgservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.hybridx.ecology.api.image.IImageService;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.milavan.wireless.imgservice.engine.ImageEngine;
import com.milavan.wireless.imgservice.mutil_img.MutilCameraActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The image service behind HxImageSdk, and the host's pieces of it: the picture loader of its
 * screens and the downloader.
 */
public class ImgService implements IImageService {

    public static ImageEngine imageEngine;

    public static IImgServiceAdapter imgServiceAdapter;

    /** Callers of multiCamera, under the "callback_id" their camera screen was started with. */
    public static final Map<String, MutilCameraListener> cameraListeners = new HashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void multiCamera(Activity activity, MutilCameraParams params, MutilCameraListener listener) {
        // The nanoTime key travels in the Intent as callback_id, so the screen can find this
        // listener again. The activity starts without waiting, and the listener hears back later
        // from MutilCameraActivity.answer.
        String key = String.valueOf(System.nanoTime());
        cameraListeners.put(key, listener);
        Intent intent = new Intent(activity, MutilCameraActivity.class);
        intent.putExtra("params", params);
        intent.putExtra("callback_id", key);
        activity.startActivity(intent);
    }
}
