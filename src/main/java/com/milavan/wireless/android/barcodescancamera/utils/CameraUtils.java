/*
 * Static camera helpers for opening a default camera, judging frame brightness from NV21 luma, and
 * torch control, where every flash change is a read-modify-write of the camera's parameters.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.hardware.Camera;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraUtils {

    public enum LightMode {
        DARK,
        LIGHT
    }

    /** Mean luma below which a frame counts as dark. */
    private static final int DARK_THRESHOLD = 60;

    /** The rear camera, else the first one; null when none opens. */
    public static Camera getDefaultCameraInstance() {
        int count = Camera.getNumberOfCameras();
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first rear-facing camera; with none, id stays 0 and the first camera is
        // opened.
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        try {
            return Camera.open(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Mean luma of the Y plane, sampled every 10th pixel. */
    public static LightMode isDark(byte[] nv21, int width, int height) {
        long sum = 0;
        int n = 0;
        // Only the first width*height bytes are the Y plane; taking the min with the array length
        // keeps a short buffer from being overrun.
        int size = Math.min(width * height, nv21.length);
        for (int i = 0; i < size; i += 10) {
            // & 0xff turns the signed byte into luma 0..255; a 640x480 frame gives 30720 samples.
            sum += nv21[i] & 0xff;
            n++;
        }
        // An empty frame gives n = 0 and counts as LIGHT; otherwise the truncated integer mean is
        // compared with the threshold.
        return n > 0 && sum / n < DARK_THRESHOLD ? LightMode.DARK : LightMode.LIGHT;
    }

    public static boolean isFlashSupported(Camera camera) {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        // Only torch mode counts as support, since that is the mode flashOn sets.
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static void flashOn(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static void flashOff(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    public static boolean isFlashOn(Camera camera) {
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    /**
     * Parameters are read fresh and written back whole, so every other setting stays as the camera
     * last reported it.
     */
    private static void setFlashMode(Camera camera, String mode) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }
}
