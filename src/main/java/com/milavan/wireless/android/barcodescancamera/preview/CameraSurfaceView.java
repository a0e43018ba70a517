/*
 * Adapts a SurfaceView into a camera preview target for CameraView. The holder callbacks toggle
 * CameraView's surfaceCreated flag, which CameraView.startPreview requires, and a surface change
 * restarts the preview. setDisplayHolder then points the camera at this view's holder.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, ICameraPreview {

    private CameraView cameraView;

    public CameraSurfaceView(Context context, CameraView cameraView) {
        super(context);
        this.cameraView = cameraView;
        getHolder().addCallback(this);
        // Older platform versions need this surface type for camera preview; newer ones ignore it.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        getHolder().setKeepScreenOn(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(cameraView != null) {
            cameraView.setSurfaceCreated(true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(cameraView != null) {
            // Stopping first clears CameraView's previewing flag, so startPreview runs again and
            // picks a preview size for the new dimensions.
            cameraView.stopPreview();
            cameraView.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(cameraView != null) {
            cameraView.setSurfaceCreated(false);
        }
    }

    @Override
    public void addCallback() {
        getHolder().addCallback(this);
    }

    @Override
    public void removeCallback() {
        getHolder().removeCallback(this);
    }

    @Override
    public void setDisplayHolder(Camera camera) {
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
