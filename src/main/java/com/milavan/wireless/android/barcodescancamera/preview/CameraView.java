/*
 * Hosts the camera preview and drives an android.hardware.Camera through its lifecycle. openCamera
 * obtains the camera, sets NV21 format and a focus mode, and lays out the preview, an optional
 * finder view and a flash button in the given container. The preview itself starts only after the
 * preview view reports its surface through setSurfaceCreated and calls startPreview. The
 * previewing and surfaceCreated flags let startPreview and stopPreview be called repeatedly, and
 * releaseCamera comes last. Focus areas come from the decode ROI or a touch point, mapped into the
 * camera's -1000..1000 area space.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavan.wireless.android.barcodescancamera.R;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.statistic.StatisticConfig;
import com.milavan.wireless.android.barcodescancamera.torch.OnTorchChangeListener;
import com.milavan.wireless.android.barcodescancamera.torch.TorchConfig;
import com.milavan.wireless.android.barcodescancamera.utils.AppUtil;
import com.milavan.wireless.android.barcodescancamera.utils.CameraParamsUtils;
import com.milavan.wireless.android.barcodescancamera.utils.CameraUtils;
import com.milavan.wireless.android.barcodescancamera.utils.FocusCompat;
import com.milavan.wireless.android.barcodescancamera.view.IViewFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera view: display camera and init it's properties
 *
 */

public class CameraView extends FrameLayout {

    /**
     * Null until openCamera succeeds and again after releaseCamera.
     */
    private Camera camera;

    /**
     * Always the CameraTextureView built in the constructor; it calls back into setSurfaceCreated,
     * startPreview and stopPreview.
     */
    private ICameraPreview cameraPreview;

    /**
     * Receives preview frames through setPreviewCallbackWithBuffer. releaseCamera sets it to null,
     * after which every setter that forwards to it does nothing.
     */
    private CameraPreviewCallback cameraPreviewCallback;

    private IViewFinder mViewFinderView;

    private FocusCompat focusCompat;

    /**
     * Set on entry to startPreview, even if later camera calls throw, and cleared by stopPreview;
     * it makes both methods return early on repeated calls.
     */
    private boolean previewing = false;

    /**
     * Set by the preview view when its surface exists or goes away; startPreview and the focus
     * setup do nothing while it is false.
     */
    private boolean surfaceCreated = false;

    private DecodeConfig decodeConfig;

    private ImageView flashImageView;

    private FlashViewConfig flashViewConfig;

    private StatisticConfig statisticConfig;

    /**
     * Ids are generated per instance so the flash and finder views this CameraView added earlier
     * can be found and replaced in the container.
     */
    public final int VIEW_ID = AppUtil.generateViewId();

    public final int FINDER_VIEW_ID = AppUtil.generateViewId();

    /**
     * The icon changes only when the flash call returns true, so on devices without flash support
     * the icon stays as it is.
     */
    private View.OnClickListener flashImageViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isFlashOpen()) {
                boolean close = closeFlash();
                if(close) {
                    setFlashImageViewOff();
                }
            } else {
                boolean open = openFlash();
                if(open) {
                    setFlashImageViewOn();
                }
            }

        }
    };

    /**
     * The preview view is created here but attached to the view tree only by openCamera.
     */
    public CameraView(Context context, DecodeConfig decodeConfig) {
        super(context);
        this.decodeConfig = decodeConfig;
        cameraPreviewCallback = new CameraPreviewCallback(context, this, decodeConfig);
        cameraPreview = new CameraTextureView(getContext(), this);
    }

    public void openCamera(FrameLayout parentContainer) {
        try {
            camera = CameraUtils.getDefaultCameraInstance();
            initCameraParameters();
            // Removing all views first means repeated calls rebuild the container with one
            // preview, finder and flash view. Any exception, including one from a finder that is
            // not a View, is printed and leaves setup partly done.
            parentContainer.removeAllViews();
            addCameraView(parentContainer);
            addFinderView(parentContainer);
            addFlashView(parentContainer);
            if(cameraPreviewCallback != null) {
                cameraPreviewCallback.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseCamera() {
        try {
            stopPreview();
            if(cameraPreviewCallback != null) {
                cameraPreviewCallback.release();
            }
            cameraPreviewCallback = null;
            if(this.focusCompat != null) {
                this.focusCompat.release();
            }
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview fills this FrameLayout, which in turn fills the container; attaching it is what
     * eventually produces the surface callbacks.
     */
    private void addCameraView(FrameLayout parentContainer) {
        //add camera view
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView((View) cameraPreview, layoutParams);
        //add this own view
        parentContainer.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A view already carrying FINDER_VIEW_ID is removed first so redraws do not stack copies; with
     * no finder set, the container ends up without one. Called through redrawFinderView, a finder
     * that is not a View throws IllegalArgumentException to the caller.
     */
    private void addFinderView(FrameLayout parentContainer) {
        View view = parentContainer.findViewById(FINDER_VIEW_ID);
        if(view != null) {
            parentContainer.removeView(view);
        }
        if(this.mViewFinderView == null) {
            return;
        }
        if(!(this.mViewFinderView instanceof  View))
            throw new IllegalArgumentException("IViewFinder object returned by 'createViewFinderView()' should be instance of android.view.View");
        View finderView = (View) this.mViewFinderView;
        finderView.setId(FINDER_VIEW_ID);
        parentContainer.addView(finderView);
    }

    /**
     * The button is positioned from the container's measured size and the finder's framing rect,
     * so creation waits for the next global layout pass; the listener removes itself, so it runs
     * once per call.
     */
    private void addFlashView(final FrameLayout parentContainer) {
        if(parentContainer == null) {
            return;
        }
        if(parentContainer.getViewTreeObserver() == null) {
            return;
        }
        parentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addFlashImageViewToParent(parentContainer);
            }
        });
    }

    /**
     * Rebuilds the flash button on each call and replaces any view with VIEW_ID. With
     * flashViewConfig null the old button stays; a disabled config removes it.
     */
    private void addFlashImageViewToParent(FrameLayout parentContainer) {
        if(flashViewConfig == null) {
            return;
        }
        View view = parentContainer.findViewById(VIEW_ID);
        if (view != null) {
            parentContainer.removeView(view);
        }
        if (!flashViewConfig.enable) {
            return;
        }
        int imageViewSize = flashViewConfig.flashViewSize;
        int margin = 30;
        flashImageView = new ImageView(getContext());
        flashImageView.setId(VIEW_ID);
        flashImageView.setImageResource(R.drawable.ic_flash_off);
        flashImageView.setOnClickListener(flashImageViewOnClickListener);
        flashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lps = new LayoutParams(imageViewSize, imageViewSize);
        parentContainer.addView(flashImageView, lps);
        LayoutParams imageLayoutParams = (LayoutParams) flashImageView.getLayoutParams();
        // A positive configured top margin wins. Otherwise the button sits 30 px below the framing
        // rect, or at the top without a finder, and is pulled up if it would run past the bottom.
        // Example: height 1920, size 150 and rect.bottom 1800 give 1830; 1830 + 150 > 1920, so the
        // margin becomes 1920 - 150 - 30 = 1740.
        if(flashViewConfig.flashViewTopMargin > 0) {
            imageLayoutParams.topMargin = flashViewConfig.flashViewTopMargin;
        } else {
            if (mViewFinderView != null) {
                Rect rect = mViewFinderView.getFramingRect();
                if (rect == null) {
                    // Without a framing rect the button keeps its default top-left position.
                    return;
                }
                imageLayoutParams.topMargin = rect.bottom + margin;
            } else {
                imageLayoutParams.topMargin = 0;
            }
            if (parentContainer.getHeight() < imageLayoutParams.topMargin + imageViewSize) {
                imageLayoutParams.topMargin = parentContainer.getHeight() - imageViewSize - margin;
            }
        }
        // Centres the button: a 1080-wide container and a 150 px button give 540 - 75 = 465.
        imageLayoutParams.leftMargin = parentContainer.getWidth() / 2 - (imageViewSize / 2);
        flashImageView.setLayoutParams(imageLayoutParams);
    }

    public void setFlashImageViewOff() {
        if(flashImageView != null) {
           flashImageView.setImageResource(R.drawable.ic_flash_off);
        }
    }

    public void setFlashImageViewOn() {
        if(flashImageView != null) {
            flashImageView.setImageResource(R.drawable.ic_flash_on);
        }
    }

    /**
     * NV21 is set here because createBuffer sizes the callback buffers for that format. If setting
     * the parameters fails, the error is printed and the camera keeps its defaults.
     */
    private void initCameraParameters() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setPreviewFormat(ImageFormat.NV21);
            // An empty result leaves the camera's current focus mode unchanged.
            String focusMode = CameraParamsUtils.getOptimalFocusMode(camera);
            if(!TextUtils.isEmpty(focusMode)) {
                params.setFocusMode(focusMode);
            }
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only once per stop, and only after the surface exists.
     */
    public void startPreview() {
        if(previewing || !surfaceCreated) {
            return;
        }
        previewing = true;
        try {
            if(this.cameraPreview != null){
                // Reinstalls the surface listener that stopPreview removed.
                this.cameraPreview.addCallback();
            }

            if (camera != null) {
                boolean supportAutoFocus = false;
                List<String> supportedFocusModes = camera.getParameters().getSupportedFocusModes();
                if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    supportAutoFocus = true;
                }
                if(supportAutoFocus) {
                    // Any pending autofocus is cancelled before the display target and parameters
                    // change.
                    camera.cancelAutoFocus();
                }
                if(this.cameraPreview != null){
                    cameraPreview.setDisplayHolder(camera);
                }
                // The preview size is chosen from this view's current size, which is why surface
                // size changes restart the preview.
                Camera.Size optimalPreviewSize = CameraParamsUtils.getOptimalPreviewSize(getContext(), camera, getWidth(), getHeight());
                if (optimalPreviewSize != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
                    camera.setParameters(parameters);
                }
                camera.setDisplayOrientation(CameraParamsUtils.getDisplayOrientation(getContext(), camera));
                // The size is read back from the camera rather than taken from optimalPreviewSize.
                // The buffers then match whatever size the camera applied, including when no
                // optimal size was found.
                Camera.Size size = camera.getParameters().getPreviewSize();

                // With setPreviewCallbackWithBuffer, a frame is delivered only when a queued
                // buffer is free and is otherwise dropped. Three buffers let the camera fill one
                // while others are still held.
                camera.addCallbackBuffer(createBuffer(size));
                camera.addCallbackBuffer(createBuffer(size));
                camera.addCallbackBuffer(createBuffer(size));
                camera.setPreviewCallbackWithBuffer(cameraPreviewCallback);
                camera.startPreview();
            }
            // Focus areas and continuous focus are set up after the preview starts, since both
            // helpers return early unless previewing and surfaceCreated are true.
            setupFocusAreas();
            autoFocusCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustSurfaceViewSize(Camera.Size optimalPreviewSize) {
        Matrix matrix = CameraParamsUtils.calculateSurfaceHolderTransform(getWidth(), getHeight(), optimalPreviewSize.width, optimalPreviewSize.height);
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        this.setTranslationX(mValues[Matrix.MTRANS_X]);
        this.setTranslationY(mValues[Matrix.MTRANS_Y]);
        this.setScaleX(mValues[Matrix.MSCALE_X]);
        this.setScaleY(mValues[Matrix.MSCALE_Y]);
        this.invalidate();
    }

    /**
     * NV21 uses 12 bits per pixel, so a 1920x1080 frame needs 1920 * 1080 * 12 / 8 = 3110400
     * bytes.
     */
    private byte[] createBuffer(Camera.Size size) {
        return new byte[(size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21)) / 8];
    }

    /**
     * Returns at once when no preview is running. The frame callback is detached before the
     * camera's stopPreview, and the surface listener is removed until the next startPreview.
     */
    public void stopPreview() {
        if(!previewing) {
            return;
        }
        previewing = false;
        try {
            if(this.cameraPreview != null) {
                this.cameraPreview.removeCallback();
            }

            if (camera != null) {
                camera.cancelAutoFocus();
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
            }
            if(this.focusCompat != null) {
                this.focusCompat.stopAutoFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the touched point into a focus area and switches to FOCUS_MODE_AUTO for one autoFocus
     * run; the callback restores the previous mode. Does nothing unless a preview runs on a
     * created surface and the camera supports focus areas.
     */
    public void setupFocusAreasForTouch(final int touchX, final int touchY) {
        try {
            if (camera == null) {
                return;
            }

            if (!previewing || !surfaceCreated) {
                return;
            }

            if(!isSupportFocusArea()) {
                return;
            }
            Rect focusRect = calcFocusAreaForTouch(touchX, touchY);
            handleFocusMetering(focusRect);
            Camera.Parameters parameters = camera.getParameters();
            if(parameters == null) {
                return;
            }
            // Saved so the one-shot autofocus does not replace for good the mode set by
            // initCameraParameters.
            final String currentFocusMode = parameters.getFocusMode();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (camera != null) {
                        try {
                            Camera.Parameters params = camera.getParameters();
                            if(params == null) {
                                return;
                            }
                            //set back
                            params.setFocusMode(currentFocusMode);
                            camera.setParameters(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points focus at the centre of the decode ROI; a null ROI resets the focus areas through
     * handleFocusMetering.
     */
    private void setupFocusAreas() {
        try {
            if(this.decodeConfig == null) {
                return;
            }
            if (camera == null) {
                return;
            }
            if (!previewing || !surfaceCreated) {
                return;
            }
            if(!isSupportFocusArea()) {
                return;
            }
            Rect focusRect = calcFocusAreaForRoi();
            handleFocusMetering(focusRect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSupportMetering() {
        Camera.Parameters params = camera.getParameters();
        if(params == null) {
            return false;
        }
        int maxNumMeteringAreas = params.getMaxNumMeteringAreas();
        return maxNumMeteringAreas > 0;
    }

    /**
     * Requires at least one focus area and, on API 14 or later, auto or continuous-picture focus.
     * Below API 14 it always returns false.
     */
    private boolean isSupportFocusArea() {
        Camera.Parameters params = camera.getParameters();
        if(params == null) {
            return false;
        }
        int maxNumFocusAreas = params.getMaxNumFocusAreas();
        if(maxNumFocusAreas <= 0) {
            return false;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            List<String> focusModesSupported = params.getSupportedFocusModes();
            if(focusModesSupported == null) {
                return false;
            }
            if (focusModesSupported.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return true;
            }
            if (focusModesSupported.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets only the focus area list: either one area with weight 800, within the API's 1..1000
     * range, or null to go back to the camera's default.
     */
    private void handleFocusMetering(Rect focusArea) {
        try {
            if(camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            if(params == null) {
                return;
            }
            camera.cancelAutoFocus();
            if(focusArea == null) {
                //reset
                params.setFocusAreas(null);
            } else {
                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusArea, 800));
                params.setFocusAreas(focusAreas);
            }
            camera.setParameters(params);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera info is always read for camera id 0; the touch point in view pixels becomes a
     * 400-unit square in area coordinates.
     */
    private Rect calcFocusAreaForTouch(int x, int y) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int displayOrientation = info.orientation;
        boolean isFrontCamera = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Rect rect = calculateTapArea(x, y, 1.0f,
                viewWidth,
                viewHeight, isFrontCamera, displayOrientation);
        return rect;
    }

    /**
     * roi holds left, top, width and height as fractions of this view. Example: {0.1, 0.3, 0.8,
     * 0.4} on 1080x1920 gives width 864 and height 768, so the centre is (108 + 432, 576 + 384) =
     * (540, 960).
     */
    private Rect calcFocusAreaForRoi() {
        float[] roi = this.decodeConfig.getRoi();
        if(roi == null) {
            return null;
        }
        float width = getWidth() * roi[2];
        float height = getHeight() * roi[3];
        // center of the roi in view coordinates
        int x = (int)(getWidth() * roi[0] + width / 2f);
        int y = (int)(getHeight() * roi[1] + height / 2f);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int displayOrientation = info.orientation;
        boolean isFrontCamera = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        Rect rect = calculateTapArea(x, y, 1.0f,
                viewWidth,
                viewHeight, isFrontCamera, displayOrientation);
        return rect;
    }

    /**
     * Scales each axis to 2000 units shifted to -1000..1000, builds a square of 400 * coefficient
     * around the point and clamps it, then applies the inverse mirror/rotation matrix. Clamping
     * happens before mapping, so near an edge the square shrinks rather than shifts. Example:
     * (540, 960) on 1080x1920 gives centre (0, 0) and rect (-200, -200, 200, 200); (1080, 0) gives
     * (800, -1000, 1000, -800), because 1200 and -1200 are cut to the limits.
     */
    private Rect calculateTapArea(float x, float y, float coefficient, int width, int height, boolean isFrontCamera, int displayOrientation) {
        float focusAreaSize = 400;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) ((x / (float) width) * 2000 - 1000);
        int centerY = (int) ((y / (float) height) * 2000 - 1000);
        int halfAreaSize = areaSize / 2;
        RectF rectF = new RectF(clamp(centerX - halfAreaSize, -1000, 1000),
                clamp(centerY - halfAreaSize, -1000, 1000),
                clamp(centerX + halfAreaSize, -1000, 1000),
                clamp(centerY + halfAreaSize, -1000, 1000));
        Matrix matrix = new Matrix();
        prepareMatrix(matrix, isFrontCamera,  displayOrientation);
        matrix.mapRect(rectF);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Sets {@code matrix} to the inverse of the mirror and rotation transform for the given camera.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation) {
        if(matrix == null){
            return;
        }
        // Need mirror for front camera.
        Matrix mirrorMatrix = new Matrix();
        matrix.reset();
        // Mirroring is applied before rotation, so the inverse rotates back first and then
        // un-mirrors. With no mirror and orientation 90, a point (x, y) maps to (y, -x).
        mirrorMatrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        mirrorMatrix.postRotate(displayOrientation);
        mirrorMatrix.invert(matrix);
    }

    /**
     * Starts the focus helper only when auto or continuous-picture focus is supported. The
     * FocusCompat is created once for this camera and reused on later previews.
     */
    private void autoFocusCheck() {
        try{
            if (this.camera == null) {
                return;
            }
            if (!previewing || !surfaceCreated) {
                return;
            }

            Camera.Parameters params = this.camera.getParameters();
            if(params == null) {
                return;
            }
            boolean supportAutoFocus = false;
            List<String> supportedFocusModes = params.getSupportedFocusModes();
            if (supportedFocusModes != null) {
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    supportAutoFocus = true;
                } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    supportAutoFocus = true;
                }
            }
            if (supportAutoFocus) {
                if (this.focusCompat == null) {
                    this.focusCompat = new FocusCompat(this.camera);
                }
                this.focusCompat.startAutoFocus();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the preview view; clearing it makes startPreview and the focus helpers return
     * early.
     */
    public void setSurfaceCreated(boolean surfaceCreated) {
        this.surfaceCreated = surfaceCreated;
    }

    public void setDecodeResultCallback(DecodeResultCallback decodeResultCallback) {
        if(cameraPreviewCallback != null) {
            cameraPreviewCallback.setDecodeResultCallback(decodeResultCallback);
        }
    }

    /**
     * Stores the config, forwards it to the frame callback and sets up focus again only if the ROI
     * changed.
     */
    public void setDecodeConfig(DecodeConfig decodeConfig) {
        this.decodeConfig = decodeConfig;
        if(cameraPreviewCallback != null) {
            cameraPreviewCallback.setDecodeConfig(decodeConfig);
        }
        processRoi();
    }

    //only used to compare
    private float[] lastRoi = null;

    /**
     * Skips the focus work when the ROI matches the last applied one within 1e-6, so setting the
     * same config repeatedly does not cancel and restart focus.
     */
    private void processRoi() {
        try {
            if (decodeConfig == null ||
                    areFloatArraysEqual(decodeConfig.getRoi(), lastRoi))
                return;
            setupFocusAreas();
            autoFocusCheck();
            lastRoi = decodeConfig.getRoi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two nulls count as equal and one null as different. Example: {0.1, 0.2} and {0.1000005, 0.2}
     * are equal because their gap of about 5e-7 is within epsilon.
     */
    private boolean areFloatArraysEqual(float[] arr1, float[] arr2) {
        if (arr1 == null && arr2 == null) {
            return true;
        }

        if (arr1 == null || arr2 == null) {
            return false;
        }

        if (arr1.length != arr2.length) {
            return false;
        }

        final float epsilon = 1e-6f;

        for (int i = 0; i < arr1.length; i++) {
            if (Math.abs(arr1[i] - arr2[i]) > epsilon) {
                return false;
            }
        }

        return true;
    }

    /**
     * For the finder to be placed in the container, set it before openCamera or follow it with
     * redrawFinderView; the frame callback also receives it.
     */
    public void setFinderView(IViewFinder viewFinderView) {
        this.mViewFinderView = viewFinderView;
        if(cameraPreviewCallback != null) {
            //set view finder
            cameraPreviewCallback.setFinderView(viewFinderView);
        }
    }

    /**
     * Returns false without changing the flash when CameraUtils reports no flash support; the
     * flash button uses this result to decide whether to change its icon.
     */
    public boolean openFlash() {
        if(!CameraUtils.isFlashSupported(camera)) {
            return false;
        }
        CameraUtils.flashOn(camera);
        return true;
    }

    public boolean closeFlash() {
        if(!CameraUtils.isFlashSupported(camera)) {
            return false;
        }
        CameraUtils.flashOff(camera);
        return true;
    }

    public boolean isFlashOpen() {
        if(!CameraUtils.isFlashSupported(camera)) {
            return false;
        }
        return CameraUtils.isFlashOn(camera);
    }

    /**
     * Unlike the button listener, this does not update the flash icon.
     */
    public void toggleFlash() {
        if(!CameraUtils.isFlashSupported(camera)) {
            return;
        }
        if(isFlashOpen()){
            closeFlash();
        } else {
            openFlash();
        }
    }

    /**
     * Takes effect on the next openCamera or redrawFlashView.
     */
    public void setFlashViewConfig(FlashViewConfig flashViewConfig) {
        this.flashViewConfig = flashViewConfig;
    }

    /**
     * Runs immediately, so the container must already be laid out for the size-based positioning
     * to work.
     */
    public void redrawFlashView(FrameLayout parentContainer) {
        addFlashImageViewToParent(parentContainer);
    }

    public void redrawFinderView(FrameLayout parentContainer) {
        addFinderView(parentContainer);
    }

    public void setTorchConfig(TorchConfig torchConfig) {
        if(cameraPreviewCallback != null) {
            cameraPreviewCallback.setTorchConfig(torchConfig);
        }
    }

    public void setOnTorchChangeListener(OnTorchChangeListener onTorchChangeListener) {
        if(cameraPreviewCallback != null) {
            cameraPreviewCallback.setOnTorchChangeListener(onTorchChangeListener);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public StatisticConfig getStatisticConfig() {
        return statisticConfig;
    }

    public void setStatisticConfig(StatisticConfig statisticConfig) {
        this.statisticConfig = statisticConfig;
        if(cameraPreviewCallback != null) {
            cameraPreviewCallback.setStatisticConfig(statisticConfig);
        }
    }

    /**
     * Keeps focus area edges within the -1000..1000 bounds.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

}
