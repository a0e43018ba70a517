/*
 * Adapts a TextureView into a camera preview target for CameraView. The listener stores the
 * current SurfaceTexture, marks CameraView's surface as created and restarts the preview. Because
 * surface is assigned before the flag is set, setDisplayHolder, which CameraView.startPreview
 * calls only once the flag is true, never sees a texture from before the first availability event.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.IOException;

public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener, ICameraPreview {

    private CameraView cameraView;

    private SurfaceTexture surface;

    public CameraTextureView(Context context, CameraView cameraView) {
        super(context);
        this.cameraView = cameraView;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        if(cameraView != null) {
            cameraView.setSurfaceCreated(true);
            // Stop-then-start forces a full restart even if a preview was already running, since
            // startPreview returns early while previewing.
            cameraView.stopPreview();
            cameraView.startPreview();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if(cameraView != null) {
            cameraView.setSurfaceCreated(false);
        }
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        if(cameraView != null) {
            cameraView.setSurfaceCreated(true);
            cameraView.stopPreview();
            cameraView.startPreview();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void addCallback() {
        setSurfaceTextureListener(this);
    }

    @Override
    public void removeCallback() {
        // Clearing the listener keeps texture events from reaching CameraView while the preview is
        // stopped; startPreview reinstalls it through addCallback.
        setSurfaceTextureListener(null);
    }

    @Override
    public void setDisplayHolder(Camera camera) {
        if(camera != null) {
            try {
                camera.setPreviewTexture(surface);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
