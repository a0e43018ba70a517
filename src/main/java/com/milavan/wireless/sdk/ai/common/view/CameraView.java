/*
 * TextureView that opens the default camera once its surface is available, sets the preview size,
 * focus mode and display orientation, and passes each preview frame with its size and orientation
 * to the PreviewCallback. stopCamera releases the camera when the surface is destroyed or on
 * onPause. refreshCamera or a new surface opens it again. startCamera and stopCamera are
 * synchronized on the view, so they never interleave.
 */
package com.milavan.wireless.sdk.ai.common.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import com.milavan.wireless.android.barcodescancamera.utils.CameraParamsUtils;
import com.milavan.wireless.android.barcodescancamera.utils.CameraUtils;

/**
 * Rear-camera preview that hands each NV21 frame to the PreviewCallback.
 */
@SuppressWarnings("deprecation")
public class CameraView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface PreviewCallback {
        /** direction: the display orientation in degrees. */
        void onPreviewFrame(byte[] nv21, int width, int height, int direction, boolean backCamera);
    }

    /**
     * Null when closed, when no camera could be opened, or after a setup failure. The flash
     * methods pass it as it is.
     */
    private Camera camera;
    private PreviewCallback previewCallback;
    /**
     * Kept so every frame reports the orientation set at start.
     */
    private int displayOrientation;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /** Opens (again) the camera, e.g. after the permission was granted. */
    public void refreshCamera() {
        // Without a surface it does nothing; onSurfaceTextureAvailable starts the camera once the
        // surface exists.
        if (isAvailable()) {
            startCamera(getSurfaceTexture());
        }
    }

    private synchronized void startCamera(SurfaceTexture texture) {
        // Releases any previous camera first, so reopening never holds two instances.
        stopCamera();
        camera = CameraUtils.getDefaultCameraInstance();
        // No camera, for example because permission is missing, leaves the view blank with no
        // error reported.
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Chosen for the view's size at the moment of starting. Later size changes leave it as
            // it is.
            Camera.Size size = CameraParamsUtils.getOptimalPreviewSize(getContext(), camera, getWidth(), getHeight());
            parameters.setPreviewSize(size.width, size.height);
            String focus = CameraParamsUtils.getOptimalFocusMode(camera);
            if (focus != null) {
                parameters.setFocusMode(focus);
            }
            camera.setParameters(parameters);
            displayOrientation = CameraParamsUtils.getDisplayOrientation(getContext(), camera);
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera c) {
                    // Each frame reads the size from the camera's current parameters.
                    Camera.Size previewSize = c.getParameters().getPreviewSize();
                    if (previewCallback != null) {
                        // backCamera is always true here.
                        previewCallback.onPreviewFrame(data, previewSize.width, previewSize.height, displayOrientation, true);
                    }
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            // Any setup failure releases the camera and leaves camera null.
            stopCamera();
        }
    }

    private synchronized void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void openFlash() {
        if (CameraUtils.isFlashSupported(camera)) {
            CameraUtils.flashOn(camera);
        }
    }

    public void closeFlash() {
        if (CameraUtils.isFlashSupported(camera)) {
            CameraUtils.flashOff(camera);
        }
    }

    public void onPause() {
        // Nothing in this class reopens the camera after this except refreshCamera or a new
        // surface.
        stopCamera();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
