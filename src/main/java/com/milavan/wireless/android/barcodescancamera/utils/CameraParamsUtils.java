/*
 * Static camera setup helpers for focus mode, preview size, display rotation and a preview
 * transform, each computed afresh from the camera's parameters, the display and the given sizes,
 * with no state kept.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraParamsUtils {

    /** Continuous-picture focus, else auto focus, else whatever the camera has. */
    public static String getOptimalFocusMode(Camera camera) {
        List<String> modes = camera.getParameters().getSupportedFocusModes();
        if (modes == null || modes.isEmpty()) {
            // Null when the camera lists no focus modes at all.
            return null;
        }
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }
        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }
        return modes.get(0);
    }

    /**
     * The preview size whose aspect ratio is closest to the view's (in the camera's landscape
     * orientation), the larger on a tie.
     */
    public static Camera.Size getOptimalPreviewSize(Context context, Camera camera, int viewWidth, int viewHeight) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return camera.getParameters().getPreviewSize();
        }
        // Camera sizes are landscape, so in portrait the view's sides are swapped first; a
        // 1080x1920 portrait view targets 1920/1080, about 1.78.
        int w = viewWidth;
        int h = viewHeight;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            w = viewHeight;
            h = viewWidth;
        }
        // A zero height falls back to a 4:3 target instead of dividing by zero.
        double target = h == 0 ? 4.0 / 3 : (double) w / h;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - target);
            // A size wins if its gap beats the best by over 0.01, or lies within 0.01 of it with a
            // larger area; for target 1.78, 1280x720 and 1920x1080 both have gap 0, so 1920x1080
            // wins and 640x480 (gap 0.44) loses.
            if (best == null || diff < bestDiff - 0.01
                    || (Math.abs(diff - bestDiff) <= 0.01 && size.width * size.height > best.width * best.height)) {
                best = size;
                // Keeping the smaller gap means a larger size taken on a near-tie does not raise
                // the bar for later sizes.
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }

    /** Degrees (0/90/180/270) to turn the rear camera's picture to the display. */
    public static int getDisplayOrientation(Context context, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        // Rotation constants run 0 to 3, so this is the display turn in degrees; sensor 90 at
        // ROTATION_0 gives 90, at ROTATION_90 gives 0, and +360 keeps sensor 0 at ROTATION_270 at
        // 90.
        int degrees = rotation * 90;
        return (info.orientation - degrees + 360) % 360;
    }

    /** Scale and shift that fill the view with the preview (centre crop). */
    public static Matrix calculateSurfaceHolderTransform(int viewWidth, int viewHeight, int previewWidth, int previewHeight) {
        Matrix matrix = new Matrix();
        // Any zero side returns the identity matrix, avoiding division by zero.
        if (viewWidth == 0 || viewHeight == 0 || previewWidth == 0 || previewHeight == 0) {
            return matrix;
        }
        // The preview is landscape; the view shows it turned to portrait.
        float scaleX = (float) previewHeight / viewWidth;
        float scaleY = (float) previewWidth / viewHeight;
        // scale is larger over smaller, at least 1, on one axis: view 1080x2160 and preview
        // 1920x1080 give scaleX 1, scaleY 0.889, scale 1.125, so width grows to 1215 and shifts by
        // -67.5.
        float scale = Math.max(scaleX, scaleY) / Math.min(scaleX, scaleY);
        if (scaleX < scaleY) {
            matrix.setScale(1, scale);
            matrix.postTranslate(0, (viewHeight - viewHeight * scale) / 2);
        } else {
            matrix.setScale(scale, 1);
            matrix.postTranslate((viewWidth - viewWidth * scale) / 2, 0);
        }
        return matrix;
    }
}
