/*
 * Receives camera preview frames, decodes barcodes from them away from the preview callback and
 * reports the results it accepts. onPreviewFrame either gives each buffer straight back to the
 * camera or hands it to the single reused DecodeRunnable through DecodeExecutor. It hands it over
 * only when decoding is enabled, no decode is in flight and the pause after a success has passed.
 * That runnable optionally rotates and crops the NV21 frame, decodes it with the engine chosen
 * from the DecodeConfig, and filters the result by length, shaking and double check. It then
 * vibrates, calls the DecodeResultCallback and sends statistics. Its finally block posts
 * MainRunnable to the main thread, which re-adds the buffer and clears isProcessing, the flag that
 * onPreviewFrame, DecodeRunnable and MainRunnable all share.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.android.barcodescancamera.config.GlobalConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeExecutor;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.detector.ShakeDetector;
import com.milavan.wireless.android.barcodescancamera.engine.MilaVanDecodeEngine;
import com.milavan.wireless.android.barcodescancamera.engine.DecodeEngine;
import com.milavan.wireless.android.barcodescancamera.engine.DualDecodeEngine;
import com.milavan.wireless.android.barcodescancamera.engine.HuaWeiDecodeEngine;
import com.milavan.wireless.android.barcodescancamera.engine.MaYiDecodeEngine;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;
import com.milavan.wireless.android.barcodescancamera.statistic.StatisticConfig;
import com.milavan.wireless.android.barcodescancamera.torch.OnTorchChangeListener;
import com.milavan.wireless.android.barcodescancamera.torch.TorchConfig;
import com.milavan.wireless.android.barcodescancamera.utils.BitmapUtils;
import com.milavan.wireless.android.barcodescancamera.utils.CameraParamsUtils;
import com.milavan.wireless.android.barcodescancamera.utils.CameraUtils;
import com.milavan.wireless.android.barcodescancamera.utils.NV21Utils;
import com.milavan.wireless.android.barcodescancamera.view.IViewFinder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CameraPreviewCallback implements Camera.PreviewCallback {

    private final static String TAG = "CameraPreviewCallback";
    /**
     * Engine used by every decode run. It is rebuilt only when the configured engine type differs
     * from lastDecodeEngineType, so a new config of the same type keeps the existing instance and
     * just receives the config.
     */
    private DecodeEngine decodeEngine;
    private ShakeDetector mShakeDetector;
    private DecodeConfig config;

    private OnTorchChangeListener onTorchChangeListener;

    private StatisticConfig statisticConfig;

    /**
     * Single decode task reused for every frame. Its isProcessing flag keeps decoding to one frame
     * at a time, and its lastSuccessTimestamp drives the pause after a success in onPreviewFrame.
     */
    private final DecodeRunnable decodeRunnable;
    /**
     * Single main-thread task reused to hand each decoded frame buffer back to the camera and
     * clear isProcessing.
     */
    private final MainRunnable mainRunnable = new MainRunnable();

    /**
     * Counts consecutive results during a shake that equal lastCode; startShakeDetect resets it to
     * zero.
     */
    private int mShakeRetryCount = 0;
    /**
     * Last barcode that passed the shake filter; results that arrive during a shake are compared
     * against it.
     */
    private String lastCode;
    private CameraView cameraView;
    /**
     * Engine type the current decodeEngine was built for, or null before the first build.
     */
    DecodeConfig.DecodeEngineType lastDecodeEngineType = null;

    private Context context;

    private final Vibrator vibrator;
    private DecodeResultCallback callback;

    public CameraPreviewCallback(Context context, CameraView cameraView, DecodeConfig decodeConfig) {
        this.context = context;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.decodeRunnable = new DecodeRunnable();
        this.cameraView = cameraView;
        setDecodeConfig(decodeConfig);
    }

    public void setDecodeResultCallback(DecodeResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The config must not be null: its engine type is read here and updateShakeDetect dereferences
     * it. Besides setting up the engine, this also starts or stops shake detection to match the
     * new config's flag.
     */
    public void setDecodeConfig(DecodeConfig config) {
        this.config = config;
        if (decodeEngine == null || config.getEngineType() != lastDecodeEngineType) {
            initDecodeEngine();
        }
        if (decodeEngine != null) {
            decodeEngine.setDecodeConfig(this.config);
        }
        updateShakeDetect();
    }

    private void updateShakeDetect() {
        if (config.isEnableShakeDetect()) {
            startShakeDetect();
        } else {
            stopShakeDetect();
        }
    }

    /**
     * CUSTOM_ENGINE_ONLY takes the engine instance from the config itself. Any type not listed
     * leaves the previous engine in place while still recording the new type, so it is not rebuilt
     * on the next call.
     */
    private void initDecodeEngine() {
        if (config != null) {
            switch (config.getEngineType()) {
                case MILAVAN_ENGINE:
                    decodeEngine = new MilaVanDecodeEngine(context);
                    break;
                case MAYI_ENGINE:
                    decodeEngine = new MaYiDecodeEngine(context);
                    break;
                case HUAWEI_ENGINE:
                    decodeEngine = new HuaWeiDecodeEngine(context);
                    break;
                case DUAL_ENGINE:
                    decodeEngine = new DualDecodeEngine(context);
                    break;
                case CUSTOM_ENGINE_ONLY:
                    decodeEngine = config.getCustomDecodeEngine();
                    break;
                default:
                    break;
            }
            lastDecodeEngineType = config.getEngineType();
        }
    }


    /**
     * Time the current decode run began, set at the top of DecodeRunnable.run.
     */
    private long start = 0;

    /**
     * Auto torch is checked on every frame, whatever the decode settings. Each branch that does
     * not start a decode hands the buffer straight back with addCallbackBuffer so the camera can
     * refill it. The branch that starts a decode keeps the buffer until MainRunnable returns it.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (torchConfig != null) {
            if (torchConfig.autoTorch) {
                autoTorch(data, camera);
            }
        }
        if (config.isEnable()) {
            if (decodeRunnable != null) {
                // Skip frames while within the interval after a successful scan
                long now = System.currentTimeMillis();
                // Example: with an interval of 1000 ms and a success at t = 5000, frames arriving
                // before t = 6000 are returned undecoded.
                if (now - decodeRunnable.lastSuccessTimestamp < config.getScanSuccessInterval()) {
                    camera.addCallbackBuffer(data);
                } else {
                    // A decode is still running, so this frame is dropped rather than queued.
                    if (decodeRunnable.isProcessing) {
                        camera.addCallbackBuffer(data);
                    } else {
                        // The flag is raised before dispatch, so no further frame is taken for
                        // decoding until MainRunnable clears it.
                        decodeRunnable.isProcessing = true;
                        decodeRunnable.setProcessFrame(data, camera);
                        DecodeExecutor.getInstance().runDecode(decodeRunnable);
                    }
                }
            } else {
                camera.addCallbackBuffer(data);
            }
        } else {
            camera.addCallbackBuffer(data);
        }
    }


    /**
     * Maps the configured relative ROI onto the preview size; null if no usable ROI.
     */
    private synchronized Rect getValidRectInPreview(int previewWidth, int previewHeight) {
        final float[] roiArray = config.getRoi();
        if (roiArray == null || roiArray.length != 4) {
            return null;
        }
        // Values are fractions of the frame. Example: roi {0.1, 0.2, 0.8, 0.5} on a 720 x 1280
        // frame gives left 72, top 256, width 576 and height 640, so the rect spans (72,256) to
        // (648,896).
        int left = (int) (roiArray[0] * previewWidth);
        int top = (int) (roiArray[1] * previewHeight);
        int width = (int) (previewWidth * roiArray[2]);
        int height = (int) (previewHeight * roiArray[3]);
        Rect result = new Rect(left, top, left + width, top + height);
        // A fraction so small that it truncates to zero pixels, such as 0.001 of 720, makes the
        // ROI unusable, and cropping is skipped.
        if (width == 0 || height == 0) {
            return null;
        }
        return result;
    }


    /**
     * Destroys the shared DecodeExecutor and stops shake sensing.
     */
    public void release() {
        DecodeExecutor.getInstance().destroy();
        stopShakeDetect();
    }

    /**
     * Only restarts shake detection; startShakeDetect returns early when it is disabled in the
     * config.
     */
    public void startPreview() {
        startShakeDetect();
    }

    public void setTorchConfig(TorchConfig torchConfig) {
        this.torchConfig = torchConfig;
    }

    /**
     * Read on every frame by onPreviewFrame and by generateStatisticInfo; null means no auto
     * torch.
     */
    private TorchConfig torchConfig;

    public void setFinderView(IViewFinder mViewFinderView) {
    }

    /**
     * Returns the frame buffer to the camera and releases the decode runnable.
     */
    private class MainRunnable implements Runnable {
        /**
         * setData writes these fields on the decode thread, and run reads them on the main thread;
         * data and decodeRunnable are volatile for that hand-off.
         */
        private Camera camera;
        private volatile byte[] data;
        private volatile DecodeRunnable decodeRunnable;

        public void setData(Camera camera, byte[] data, DecodeRunnable decodeRunnable) {

            this.camera = camera;
            this.data = data;
            this.decodeRunnable = decodeRunnable;
        }

        @Override
        public void run() {
            // When the decode run found no camera, setData passed a null camera, so the buffer is
            // not re-added here.
            if (camera != null && data != null) {
                camera.addCallbackBuffer(data);
            }
            if (decodeRunnable != null) {
                // Clearing the flag after re-adding the buffer lets onPreviewFrame accept the next
                // frame for decoding.
                decodeRunnable.isProcessing = false;
            }
        }
    }


    /**
     * Runs on the preview callback thread and tells the listener on every frame whether
     * CameraUtils.isDark judged the raw frame DARK (true) or not (false). Any exception, for
     * example from getParameters, is printed and ignored, so onPreviewFrame still goes on to the
     * decode step.
     */
    private synchronized void autoTorch(byte[] data, Camera camera) {

        if (data == null || camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return;
            }
            Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;
            if (CameraUtils.isDark(data, width, height) == CameraUtils.LightMode.DARK) {
                if (onTorchChangeListener != null) {
                    onTorchChangeListener.onTorchChange(true);
                }
            } else {
                if (onTorchChangeListener != null) {
                    onTorchChangeListener.onTorchChange(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The same instance serves every frame, so lastDecodeResult carries over between frames for
     * the double check; run is synchronized on this instance.
     */
    private class DecodeRunnable implements Runnable {

        private Camera camera;
        private volatile byte[] data;
        public volatile boolean isProcessing = false;
        public volatile long lastSuccessTimestamp = 0;
        private DecodeResult lastDecodeResult = null;

        public void setProcessFrame(byte[] data, Camera camera) {
            this.data = data;
            this.camera = camera;
        }

        @Override
        public synchronized void run() {
            try {
                // The flag is cleared directly here. The finally block still posts MainRunnable,
                // but with a null camera it does not re-add the buffer.
                if (camera == null) {
                    isProcessing = false;
                    return;
                }
                start = System.currentTimeMillis();
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();

                int width = size.width;

                int height = size.height;

                byte[] tempData = data;
                int tempWidth = width;
                int tempHeight = height;
                // Without pre-processing, the full unrotated preview frame is decoded. The return
                // still passes through finally, which gives the buffer back.
                if (!config.isPreProcessEnable()) {
                    final DecodeResult decode = decodeEngine.decode(tempData, tempWidth, tempHeight);

                    if (decode != null && decode.getBarcodeResult() != null
                            && !TextUtils.isEmpty(decode.getBarcodeResult().getBarcode())) {
                        checkAndProcess(decode);
                    }
                    return;
                }

                int displayOrientation = CameraParamsUtils
                        .getDisplayOrientation(context, camera);
                // Example: a 1280 x 720 preview with display orientation 90 becomes a 720 x 1280
                // frame, and the ROI below is applied in that rotated space.
                RotateResult rotateResult = rotate(tempData, width, height, displayOrientation);
                tempData = rotateResult.bytes;
                tempWidth = rotateResult.width;
                tempHeight = rotateResult.height;
                // Crop the rotated frame to the region of interest
                if (config.getRoi() != null && config.getRoi().length == 4) {
                    Rect rect = getValidRectInPreview(tempWidth, tempHeight);
                    if (rect != null) {
                        int newWidth = rect.width();
                        int newHeight = rect.height();
                        tempData = NV21Utils
                                .clipNV21(tempData, tempWidth, tempHeight, rect.left, rect.top, newWidth,
                                        newHeight);
                        tempWidth = newWidth;
                        tempHeight = newHeight;
                    }
                }

                // Either early exit still runs the finally block, so the buffer is returned.
                if (tempData == null) {
                    return;
                }
                if (tempWidth == 0 || tempHeight == 0) {
                    return;
                }

                final DecodeResult decode = decodeEngine.decode(tempData, tempWidth, tempHeight);

                if (decode != null && decode.getBarcodeResult() != null
                        && !TextUtils.isEmpty(decode.getBarcodeResult().getBarcode())) {
                    checkAndProcess(decode);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Whether decoding succeeded, found nothing or threw, the original buffer and this
                // runnable are queued to the main thread, where the buffer is returned and
                // isProcessing cleared.
                if (mainRunnable != null) {
                    mainRunnable.setData(camera, data, this);
                    DecodeExecutor.getInstance().runOnMainThread(mainRunnable);
                }
            }
        }

        /**
         * Applies three filters in order: minimum length, shake rejection, then the optional
         * double check. Only a result that passes all three reaches decodeSuccess. A minimum of 0
         * or less turns off the length check; with a minimum of 6, a 5-character code is dropped.
         */
        private void checkAndProcess(DecodeResult decode) {
            if (config.getMinLen() > 0) {
                if (decode.getBarcodeResult().getBarcode().length() < config.getMinLen()) {
                    return;
                }

            }

            // While the device is shaking, results are dropped
            if (config.isEnableShakeDetect() && mShakeDetector != null) {
                // lastCode is not updated during a shake, so results are compared with the last
                // code that passed the shake filter. Example with a retry count of 3: the fourth
                // consecutive match during a shake makes the count 4, which exceeds 3, so shake
                // detection is switched off and later frames pass. A different code resets the
                // count to 0.
                if (mShakeDetector.isShake()) {
                    if (decode.getBarcodeResult().getBarcode().equals(lastCode)) {
                        mShakeRetryCount++;
                        Log.e(TAG, "mShakeRetryCount:" + mShakeRetryCount);
                        if (mShakeRetryCount > config.getShakeDetectRetryCount()) {
                            disableSharkDetect();
                            Map<String, String> customProperties = new HashMap<>();
                            customProperties.put("count", config.getShakeDetectRetryCount() + "");
                            customProperties
                                    .put("threshold", config.getShakeDetectThreshold() + "");
                            customHit("retry_too_many_time", customProperties);
                            Log.e(TAG, "retry too many times:" + mShakeRetryCount);
                        }
                    } else {
                        mShakeRetryCount = 0;
                    }
                    return;
                }
            }
            // Recorded before the double check, so a result that is still waiting for confirmation
            // already updates lastCode.
            lastCode = decode.getBarcodeResult().getBarcode();
            // With double check, a result is only accepted when it matches the previous one
            if (config.isDoubleCheckEnable()) {
                // Equality follows DecodeResult.equals. The first result is stored, and the next
                // frame that decodes equal to it is accepted; a different result replaces the
                // stored one and the wait starts again.
                if (decode.equals(lastDecodeResult)) {
                    decodeSuccess(decode);
                    return;
                } else {
                    lastDecodeResult = decode;
                }
            } else {
                decodeSuccess(decode);
            }
        }

        /**
         * Sets the success time that pauses decoding in onPreviewFrame, and clears the
         * double-check state so the next success needs fresh confirmation. The attached picture
         * comes from the original full-size preview buffer, not the rotated or cropped copy.
         * Statistic info is attached before the callback runs, so the callback can read it, and
         * the statistics hit is sent after the callback.
         */
        private void decodeSuccess(DecodeResult decode) {
            long now = System.currentTimeMillis();
            lastSuccessTimestamp = System.currentTimeMillis();
            lastDecodeResult = null;
            if (decode.getBarcodeResult() != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                byte[] rgb = NV21Utils.yuvToRgb(data, size.width, size.height);
                decode.getBarcodeResult().setPictBytes(rgb);
            }
            if (vibrator.hasVibrator() && config.isNeedVibrator()) {
                // Vibrates for 200 ms, and only when the device has a vibrator and the config asks
                // for it.
                vibrator.vibrate(200);
            }
            decode.setStatisticInfo(generateStatisticInfo(decode));
            if (callback != null) {
                callback.onResult(decode);
            }
            statistic(decode);
        }


    }


    /**
     * Returns null when there is no barcode text. Otherwise it builds a new map holding a fresh
     * random id for each success, the result details, Build.DISPLAY and a snapshot of the decode
     * and torch settings, all as strings.
     */
    private Map<String, String> generateStatisticInfo(DecodeResult decodeResult) {
        if (decodeResult == null || decodeResult.getBarcodeResult() == null
                || decodeResult.getBarcodeResult().getBarcode() == null) {
            return null;
        }
        Map<String, String> statisticInfo = new HashMap<>();
        statisticInfo.put("omnipotent_scan_unique_id", UUID.randomUUID().toString());
        statisticInfo.put("omnipotent_scan_component", "camera");
        if (decodeResult.getPerformance() != null) {
            statisticInfo.put("omnipotent_scan_barcode_cost_time",
                    decodeResult.getPerformance().getDecodeCostTime() + "");
        }

        statisticInfo.put("omnipotent_scan_barcode_type", decodeResult.getBarcodeResult().getType());
        statisticInfo.put("omnipotent_scan_barcode_content", decodeResult.getBarcodeResult().getBarcode());
        statisticInfo.put("omnipotent_scan_barcode_take_pict_success",
                (decodeResult.getBarcodeResult().getPictBytes() != null) + "");
        if (Build.DISPLAY != null) {
            statisticInfo.put("rom_version", Build.DISPLAY);
        }
        // Decode configuration
        if (config != null) {
            if (config.getEngineType() != null) {
                statisticInfo.put("omnipotent_scan_engine_name", config.getEngineType().name());
            }
            if (config.getRoi() != null) {
                statisticInfo.put("roi", Arrays.toString(config.getRoi()));

            }
            statisticInfo.put("pre_process_enable", config.isPreProcessEnable() + "");
            statisticInfo.put("double_check_enable", config.isDoubleCheckEnable() + "");
            statisticInfo.put("min_length", config.getMinLen() + "");
            // Records the effective mode, using the same fallback as getSuitableWorkMode, rather
            // than only the decode config's own value.
            DecodeConfig.ScanCodeMode scanCodeMode = getSuitableWorkMode();
            if (scanCodeMode != null) {
                statisticInfo.put("scan_code_mode", scanCodeMode.name());
            }
            statisticInfo.put("scan_success_interval", config.getScanSuccessInterval() + "");
            statisticInfo.put("shake_detect_enable", config.isEnableShakeDetect() + "");
            statisticInfo.put("shake_detect_THRESHOLD", config.getShakeDetectThreshold() + "");
        }
        if (torchConfig != null) {
            statisticInfo.put("auto_torch_enable", torchConfig.autoTorch + "");
        }
        return statisticInfo;
    }


    /**
     * Scan mode from the decode config, else from the global config, else ALL.
     */
    private DecodeConfig.ScanCodeMode getSuitableWorkMode() {
        final DecodeConfig.ScanCodeMode workModeFromDecodeConfig = getWorkModeFromDecodeConfig();
        if (workModeFromDecodeConfig != null) {
            return workModeFromDecodeConfig;
        }
        final DecodeConfig.ScanCodeMode workModeFromGlobalConfig = getWorkModeFromGlobalConfig();
        if (workModeFromGlobalConfig != null) {
            return workModeFromGlobalConfig;
        }
        return DecodeConfig.ScanCodeMode.ALL;
    }

    private DecodeConfig.ScanCodeMode getWorkModeFromDecodeConfig() {
        if (config == null) {
            return null;
        }
        return config.getScanCodeMode();
    }

    private DecodeConfig.ScanCodeMode getWorkModeFromGlobalConfig() {
        if (GlobalConfig.scanCodeMode == null) {
            return null;
        }
        return GlobalConfig.scanCodeMode;
    }

    /**
     * Sends a hit only when a statistic config is set, hits are open and the config supplies an
     * interface. Custom properties are merged after the result's info, so a key present in both
     * takes the custom value.
     */
    private void statistic(DecodeResult decodeResult) {
        if (statisticConfig == null) {
            return;
        }
        if (!statisticConfig.isOpenHit()) {
            return;
        }
        CNStatisticInterface statisticInterface = statisticConfig.getStatisticInterface();
        if (statisticInterface == null) {
            return;
        }

        Map<String, String> properties = new HashMap<>();
        Map<String, String> statisticInfo = null;
        if (decodeResult != null) {
            statisticInfo = decodeResult.getStatisticInfo();
        }
        if (statisticInfo != null && !statisticInfo.isEmpty()) {
            properties.putAll(statisticInfo);
        }

        Map<String, String> customProperties = statisticInterface.collectCustomProperties();
        if (customProperties != null && !customProperties.isEmpty()) {
            properties.putAll(customProperties);
        }

        statisticInterface
                .customHit("omnipotent_scan_page_camera", "omnipotent_scan_action_camera", properties);
    }

    /**
     * Uses the same gating as statistic, but sends the given action and properties unchanged under
     * the camera page name; the shake-detection paths report through it.
     */
    private void customHit(String actionName, Map<String, String> properties) {
        if (statisticConfig == null) {
            return;
        }
        if (!statisticConfig.isOpenHit()) {
            return;
        }
        CNStatisticInterface statisticInterface = statisticConfig.getStatisticInterface();
        if (statisticInterface == null) {
            return;
        }
        statisticInterface
                .customHit("omnipotent_scan_page_camera", actionName, properties);
    }

    /**
     * Holds a frame after rotation together with its post-rotation width and height.
     */
    private class RotateResult {
        public int width;
        public int height;
        public byte[] bytes;

        public RotateResult() {
        }

        public RotateResult(int width, int height, byte[] bytes) {
            this.width = width;
            this.height = height;
            this.bytes = bytes;
        }
    }

    /**
     * Rotates an NV21 frame; width and height swap for 90 and 270 degrees.
     */
    private RotateResult rotate(byte[] tempData, int previewWidth, int previewHeight,
                                int displayOrientation) {

        RotateResult result = new RotateResult();
        switch (displayOrientation) {
            case 0:
            // Any orientation other than 90, 180 or 270 returns the input array itself, unrotated,
            // with its original size.
            default:
                result.width = previewWidth;
                result.height = previewHeight;
                result.bytes = tempData;
                break;
            case 90:
                result.width = previewHeight;
                result.height = previewWidth;
                result.bytes = NV21Utils
                        .rotateYUV420Degree90(tempData, previewWidth, previewHeight);
                break;
            case 180:
                result.width = previewWidth;
                result.height = previewHeight;
                result.bytes = NV21Utils
                        .rotateYUV420Degree180(tempData, previewWidth, previewHeight);
                break;
            case 270:
                result.width = previewHeight;
                result.height = previewWidth;
                result.bytes = NV21Utils
                        .rotateYUV420Degree270(tempData, previewWidth, previewHeight);
                break;
        }
        return result;
    }


    /**
     * Encodes an NV21 frame as a quality-100 JPEG, decodes that back into a Bitmap and passes it
     * to BitmapUtils.saveBitmap under the given tag.
     */
    private void saveYuv(byte[] data, int width, int height, String tag) {
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height,
                null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(),
                0, baos.toByteArray().length);
        BitmapUtils.saveBitmap(bitmap, tag);
    }


    /**
     * Does nothing until a detector has been created; the detector is kept so that a later start
     * reuses it.
     */
    private void stopShakeDetect() {
        if (config != null) {
            if (mShakeDetector != null) {
                mShakeDetector.stopDetect();
            }
        }

    }

    /**
     * Starts shake detection if it is enabled in the config.
     */
    private void startShakeDetect() {
        if (config == null) {
            return;
        }
        if (!config.isEnableShakeDetect()) {
            return;
        }
        // The detector is created once and reused; each start re-applies the current threshold and
        // resets the retry count.
        if (mShakeDetector == null) {
            mShakeDetector = new ShakeDetector(context,
                    new ShakeDetector.OnShakeDetectorListener() {
                        // A sensor failure turns shake detection off in the config, so results
                        // stop being rejected for shaking, and the reason is reported as a custom
                        // hit.
                        @Override
                        public void notReceiveSensorData() {
                            disableSharkDetect();
                            customHit("not_receive_sensor_data", new HashMap<String, String>());
                            Log.d(TAG, "onSensorCallbackFailed");

                        }

                        @Override
                        public void onSensorCheckFailed() {
                            disableSharkDetect();
                            customHit("no_sensor", new HashMap<String, String>());
                            Log.d(TAG, "onSensorCallbackFailed");
                        }

                        @Override
                        public void customEvent(String event, Map<String, String> properties) {
                            customHit(event, properties);

                        }
                    });
        }
        mShakeDetector.setShakeThreshold(config.getShakeDetectThreshold());
        mShakeRetryCount = 0;
        mShakeDetector.startDetect();
    }

    /**
     * Sets the flag on the shared config object itself, so whoever holds that config sees the
     * change, then starts detection to match.
     */
    private void enableSharkDetect() {
        if (config != null) {
            config.setEnableShakeDetect(true);
            updateShakeDetect();
        }

    }

    /**
     * Called from checkAndProcess and from the sensor failure callbacks. Clearing the flag makes
     * updateShakeDetect stop the detector, and checkAndProcess then skips its shake check.
     */
    private void disableSharkDetect() {
        if (config != null) {
            config.setEnableShakeDetect(false);
            updateShakeDetect();
        }
    }

    /**
     * Delegates to CameraUtils.isFlashSupported.
     */
    public boolean isFlashSupported(Camera camera) {
        return CameraUtils.isFlashSupported(camera);
    }

    /**
     * autoTorch notifies this listener on every frame while auto torch is enabled.
     */
    public void setOnTorchChangeListener(OnTorchChangeListener onTorchChangeListener) {
        this.onTorchChangeListener = onTorchChangeListener;
    }


    public StatisticConfig getStatisticConfig() {
        return statisticConfig;
    }

    /**
     * Without a statistic config, statistic and customHit send nothing.
     */
    public void setStatisticConfig(StatisticConfig statisticConfig) {
        this.statisticConfig = statisticConfig;
    }
}
