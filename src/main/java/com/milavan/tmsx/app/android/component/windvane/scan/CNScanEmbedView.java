/*
 * Embeds a barcode scanner in a WindVane page. generateView first prepares the beep player, then
 * builds the scan view from the embed's params (flags, code type and region of interest). It wires
 * a decode callback that beeps, can save a cropped, rotated copy of the frame to the dated temp
 * folder, and posts an onScanCode event with the code and image path to JavaScript. execute lets
 * the page pause or resume the preview and toggle the torch. A beep needs both playBeep, set in
 * initBeepSound, and beep, read from params; onDestroy releases the player.
 */
package com.milavan.tmsx.app.android.component.windvane.scan;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.R;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.tmsx.app.android.component.windvane.ImageTempCacheUtil;
import com.milavan.tmsx.middleware.utils.FileUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.LaserType;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;
import com.milavan.wireless.android.barcodescancamera.statistic.StatisticConfig;
import com.milavan.wireless.android.barcodescancamera.utils.DisplayUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CNScanEmbedView extends BaseEmbedView {
    /**
     * Returned by getViewType as this embed's type string.
     */
    public static String SCAN_VIEW_TYPE = "cn_scan_view";

    private static final String TAG = "CNScanEmbedView";
    private ScanView scanView;
    private Context context;
    protected MediaPlayer mediaPlayer;
    protected boolean playBeep = false;
    private boolean beep = false;
    /**
     * Region of interest as four floats, default {0, 0, 1, 0.5}. It is overwritten from the roi
     * param, handed to DecodeConfig, and read again by saveScanImage for cropping.
     */
    private float[] roi = new float[]{0.0F, 0.0F, 1.0F, 0.5F};
    private boolean shakeDetect = false;
    private boolean needSaveScanImage = false;
    private boolean vibration = false;
    /**
     * Rewinds the player once a beep finishes, so the next start plays the sound from the
     * beginning.
     */
    protected final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (mp != null) {
                mp.seekTo(0);
            }

        }
    };


    public CNScanEmbedView() {
    }

    protected String getViewType() {
        Log.e("devtrace","getViewType");

        return SCAN_VIEW_TYPE;
    }

    protected View generateView(Context context) {
        Log.e("devtrace","generateView");

        // Kept for saveScanImage, which passes it to ImageTempCacheUtil to locate the temp folder.
        this.context = context;
        this.initBeepSound(context);
        return this.initScanView(context);
    }

    /**
     * Detaches the listener and releases the player, then nulls the field so the null check in
     * playBeepSound skips playback afterwards.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnCompletionListener(null);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

    }

    //暂停扫描
    private void pauseScan(){
        // Stops the camera preview; a null scanView, as before generateView has run, is ignored.
        Log.e("devtrace","pauseScan");

        if(scanView != null)
            scanView.stopPreview();
    }
    //开启扫描
    private void resumeScan(){
        // Restarts the preview stopped by pauseScan and does nothing without a scanView.
        Log.e("devtrace","resumeScan");

        if(scanView != null)
            scanView.startPreview();
    }
    //手电筒
    private void toggleTorch(){
        // Flips the scanner's flash. The built-in flash button is disabled in initScanView, so the
        // page controls the torch only through this action.
        Log.e("devtrace","toggleTorch");

        if(scanView == null)
            return;
        scanView.toggleFlash();
    }

    /**
     * Handles the three page actions itself and returns true for them even when they throw,
     * reporting the failure through callback.error as errorMsg "action:<name> ,msg:<message>". Any
     * other action goes to BaseEmbedView.execute, and its return value is passed back.
     */
    public boolean execute(String action, String params, WVCallBackContext callback) {
        try {
            if("toggleTorch".equals(action)){
                this.toggleTorch();
                this.success(callback);
            }else if("pauseScan".equals(action)){
                this.pauseScan();
                this.success(callback);
            }else if("resumeScan".equals(action)){
                this.resumeScan();
                this.success(callback);
            }else{
                return super.execute(action, params, callback);
            }
        } catch (Exception e) {

            if(callback != null) {
                callback.error(this.createErrorResult("action:" + action + " ,msg:" + e.getMessage()));
            }
        }
        return true;
    }

    /**
     * A null callback means the action runs with no reply to the page.
     */
    private void success(WVCallBackContext callback){
        if(callback != null){
            callback.success();
        }
    }
    /**
     * Wraps the message under the key errorMsg in a fresh WVResult.
     */
    private WVResult createErrorResult(String errorMsg) {
        WVResult result = new WVResult();
        result.addData("errorMsg", errorMsg);
        return result;
    }

    /**
     * Only a case-insensitive "true" gives true; "1", "yes" or null give false.
     */
    public static boolean convertToBoolean(String value) {
        return "true".equalsIgnoreCase(value);
    }

    /**
     * Reads each optional param only when its key is present, so absent keys keep the field
     * defaults, which are all false. Values go through toString first, so both a Boolean and the
     * string "true" enable a flag.
     */
    public View initScanView(Context context){

        if (this.params.mObjectParam.containsKey("vibration")) {
            this.vibration = convertToBoolean(this.params.mObjectParam.get("vibration").toString());
        }

        if (this.params.mObjectParam.containsKey("beep")) {
            this.beep = convertToBoolean(this.params.mObjectParam.get("beep").toString());
        }

        if (this.params.mObjectParam.containsKey("shakeDetection")) {
            this.shakeDetect = convertToBoolean(this.params.mObjectParam.get("shakeDetection").toString());
        }

        if (this.params.mObjectParam.containsKey("needToSaveScanImage")) {
            this.needSaveScanImage = convertToBoolean(this.params.mObjectParam.get("needToSaveScanImage").toString());
        }

        String codeType;
        if (this.params.mObjectParam.containsKey("codeType")) {
            codeType = (String)this.params.mObjectParam.get("codeType");
        } else {
            codeType = "BARCODE";
        }

        String[] roiArray;
        // The roi param must be a comma-separated string of exactly four numbers, such as
        // "0,0,1,0.5"; any other count keeps the default. A non-numeric entry makes
        // Float.parseFloat throw out of this method after the earlier entries were already
        // written.
        if (this.params.mObjectParam.containsKey("roi")) {
            String roiStr = (String)this.params.mObjectParam.get("roi");
            if (!TextUtils.isEmpty(roiStr)) {
                roiArray = roiStr.split(",");
                if (roiArray != null && roiArray.length == 4) {
                    for(int i = 0; i < this.roi.length; ++i) {
                        this.roi[i] = Float.parseFloat(roiArray[i]);
                    }
                }
            }
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.scanView = new CNScanView(context);
        this.scanView.setLayoutParams(params);
        // Camera permission is left to CNScanView, which requests it whenever its window becomes
        // visible.
        this.scanView.setAutoPermission(false);
        DecodeResultCallback decodeResultCallback = new DecodeResultCallback() {
            public void onResult(DecodeResult decodeResult) {
                // Ignores results without a barcode string. For a hit it beeps first, then saves
                // the frame only when image bytes came with the result and needToSaveScanImage was
                // set; otherwise path stays empty.
                if (decodeResult != null && decodeResult.getBarcodeResult() != null && decodeResult.getBarcodeResult().getBarcode() != null) {

                    CNScanEmbedView.this.playBeepSound();
                    String path = "";
                    if (decodeResult.getBarcodeResult().getPictBytes() != null && CNScanEmbedView.this.needSaveScanImage) {
                        byte[] pictBytes = decodeResult.getBarcodeResult().getPictBytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(pictBytes, 0, pictBytes.length);
                        path = CNScanEmbedView.this.saveScanImage(bitmap, decodeResult.getBarcodeResult().getBarcode());
                    }

                    JSONObject jo = new JSONObject();
                    jo.put("code", decodeResult.getBarcodeResult().getBarcode());
                    jo.put("path", path);
                    // The page receives {"code": ..., "path": ...} as the onScanCode event on this
                    // embed's webView.
                    WVStandardEventCenter.postNotificationToJS(CNScanEmbedView.this.webView, "onScanCode", jo.toJSONString());

                }
            }
        };
        this.scanView.setDecodeResultCallback(decodeResultCallback);
        StatisticConfig statisticConfig = new StatisticConfig();
        statisticConfig.setOpenHit(true);
        // Forwards each statistic hit from the library to HunterTrack, using the second argument
        // as the event name and a copy of the map as its properties; a null map sends empty
        // properties.
        statisticConfig.setStatisticInterface(new CNStatisticInterface() {
            @Override
            public void customHit(String s, String s1, Map<String, String> map) {
                Map<String, Object> properties = new HashMap<>();
                if (map != null) {
                    properties.putAll(map);
                }
                HunterTrack.getInstance().hit(s1, null, properties);
            }

            @Override
            public Map<String, String> collectCustomProperties() {
                // Adds no extra properties to the library's statistics.
                return null;
            }
        });
        this.scanView.setStatisticConfig(statisticConfig);
        DecodeConfig decodeConfig = new DecodeConfig();
        // Frames are preprocessed and decoded without double-checking, while vibration and shake
        // detection follow the params; the numeric limits are passed to the library as written.
        decodeConfig.setPreProcessEnable(true);
        decodeConfig.setDoubleCheckEnable(false);
        decodeConfig.setMinLen(4);
        decodeConfig.setNeedVibrator(this.vibration);
        decodeConfig.setRoi(this.roi);
        // The mode is chosen by substring. A codeType containing both BARCODE and QRCODE, such as
        // "BARCODE,QRCODE", scans all codes; QRCODE alone scans only QR; anything else, including
        // the default BARCODE, scans only one-dimensional codes.
        if (codeType.contains("BARCODE") && codeType.contains("QRCODE")) {
            decodeConfig.setScanCodeMode(DecodeConfig.ScanCodeMode.ALL);
        } else if (codeType.contains("QRCODE")) {
            decodeConfig.setScanCodeMode(DecodeConfig.ScanCodeMode.ONLY_QR);
        } else {
            decodeConfig.setScanCodeMode(DecodeConfig.ScanCodeMode.ONLY_ONED);
        }
        decodeConfig.setEnableShakeDetect(this.shakeDetect);
        decodeConfig.setShakeDetectThreshold(6.0F);
        decodeConfig.setScanSuccessInterval(2000L);
        this.scanView.setDecodeConfig(decodeConfig);
        // The finder width is the screen width, or 800 when the resolution is unavailable, and its
        // height is three quarters of that: 1080 gives 810, and the fallback gives 600.
        Point vRet = DisplayUtils.getScreenResolution(context.getApplicationContext());
        int width = 800;
        if (vRet != null) {
            width = vRet.x;
        }
        int height = (int)(width * 3.0F / 4.0F);

        FinderViewConfig finderViewConfig = this.scanView.getFinderViewConfig();
        finderViewConfig.mFinderViewEnable = true;
        finderViewConfig.mViewFinderCustomWidth = width;
        finderViewConfig.mViewFinderCustomHeight = height;
        finderViewConfig.mViewFinderTopMargin = 160;
        // A fully transparent mask and zero border alpha leave only the scan laser drawn over the
        // preview.
        finderViewConfig.mMaskColor = Color.parseColor("#00000000");
        finderViewConfig.mBorderAlpha = 0.0F;
        finderViewConfig.laserType = LaserType.TYPE_SCAN;
        this.scanView.setFinderViewConfig(finderViewConfig);
        FlashViewConfig flashViewConfig = new FlashViewConfig();
        flashViewConfig.enable = false;
        this.scanView.setFlashViewConfig(flashViewConfig);
        return this.scanView;

    }


    /**
     * Sets up the beep only when the context is an Activity; for any other context playBeep stays
     * false and no player exists. The volume keys are bound to the music stream the player uses,
     * and the bundled beep is loaded at 0.1 volume and prepared synchronously.
     */
    protected void initBeepSound(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            this.playBeep = true;
            AudioManager audioService = (AudioManager)activity.getSystemService("audio");
            // Silent or vibrate mode disables the beep.
            if (audioService != null && audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (this.playBeep && this.mediaPlayer == null) {
                    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    this.mediaPlayer.setOnCompletionListener(this.beepListener);
                    AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.beep);

                    try {
                        this.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                        file.close();
                        this.mediaPlayer.setVolume(0.1F, 0.1F);
                        this.mediaPlayer.prepare();
                    } catch (IOException e) {
                        // A failed load leaves mediaPlayer null, which silences playBeepSound even
                        // though playBeep stays true.
                        this.mediaPlayer = null;
                    }
                }
            } else {
                this.playBeep = false;
            }
        }

    }

    protected void playBeepSound() {

        Log.e("dtr","this.playBeep = " + this.playBeep);
        Log.e("dtr","this.beep = " + this.beep);
        Log.e("dtr","this.mediaPlayer = " + this.mediaPlayer);

        // Plays only when the ringer was normal at setup, the page asked for beep, and a player
        // was prepared.
        if (this.playBeep && this.beep && this.mediaPlayer != null) {

            Log.e("dtr","this.start = ");

            this.mediaPlayer.start();
        }

    }

    /**
     * Crops the frame to the region of interest, rotates it 90 degrees and writes it as JPEG.
     * Returns the saved path, or an empty string for a null bitmap; exceptions are logged and
     * return path as it stood when the exception was thrown.
     */
    protected String saveScanImage(Bitmap bitmap,String code) {
        if (bitmap == null) {
            return "";
        } else {
            String path = "";

            try {
                long startTime = System.currentTimeMillis();
                float[] newRoi = null;
                if (this.roi.length == 4) {
                    newRoi = this.roi;
                } else {
                    newRoi = new float[]{0.0F, 0.0F, 1.0F, 1.0F};
                }

                Matrix matrix = new Matrix();
                matrix.postRotate(90.0F);
                // The roi axes map onto the frame turned a quarter: roi[1] and roi[3] scale the
                // bitmap width, while roi[0] and roi[2] scale its height measured from the bottom.
                // With the default {0, 0, 1, 0.5} and a 1280x720 frame, x=0, y=720*(1-0-1)=0,
                // w=640 and h=720, so a 640x720 crop becomes 720x640 after rotation.
                int x = (int)(bitmap.getWidth() * newRoi[1]);
                int y = (int)(bitmap.getHeight() * (1.0F - newRoi[0] - newRoi[2]));
                int w = (int)(bitmap.getWidth() * newRoi[3]);
                int h = (int)(bitmap.getHeight() * newRoi[2]);
                LogUtil.i("CNScanEmbedView", "x:" + x + ",y:" + y + ",w:" + w + ",h:" + h);
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
                // The source bitmap is recycled once the cropped copy exists, so it must not be
                // used after this line.
                bitmap.recycle();
                // The sanitized barcode plus "_scan" becomes the file prefix in today's temp
                // folder; code "A/B" gives A_B_scan_<millis>_photo.jpg.
                path = ImageTempCacheUtil.createPhotoUrl(this.context, toFileNamePart(code) + "_scan" , true);
                if (!TextUtils.isEmpty(path)) {
                    path = FileUtil.saveBitmapToFile(newBitmap, path, Bitmap.CompressFormat.JPEG);
                }

                LogUtil.i("CNScanEmbedView", "time cost:" + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                LogUtil.e("CNScanEmbedView", e.getMessage());
            }

            return path;
        }
    }

    /**
     * Replaces forward and back slashes with underscores, so a code cannot add directory levels to
     * the file name; null stays null.
     */
    private static String toFileNamePart(String value) {
        if (value == null) {
            return null;
        }
        return value.replace('/', '_').replace('\\', '_');
    }
}
