/*
 * Camera screen that reads either the front or the back of an ID card and returns the fields to
 * the caller through TicketManager. onCreate reads the "inverse" and "closeSelf" extras,
 * initializes the Ocr engine, opens OcrExecutor and hands each preview frame to it as a background
 * task. A task runs recognition, maps the text lines onto an OcrResult by position, attaches the
 * rotated frame and calls back; with closeSelf on, it then finishes the screen. onDestroy stops
 * new work, queues the engine release on the executor, closes it and sends a final null callback.
 */
package com.milavan.wireless.sdk.ai.xnn;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milavan.wireless.sdk.ai.R;
import com.milavan.wireless.sdk.ai.common.AILog;
import com.milavan.wireless.sdk.ai.common.ImageProcessor;
import com.milavan.wireless.sdk.ai.common.PermissionUtils;
import com.milavan.wireless.sdk.ai.common.view.CameraView;
import com.milavan.wireless.sdk.router.extra.BundleWarp;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.milavan.wireless.sdk.router.ticket.TicketManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class IDCardOcrActivity extends Activity {

    public static final int RESULT_GET_DATA = 0x111;
    private static final int MSG_REFRESH = 1;

    private ImageView mBgView;
    private CameraView mCameraView;
    private ImageView mFlashView;

    private Ocr mOcr = new Ocr();
    /**
     * Written on the main thread and read by executor tasks, hence volatile. It is set true right
     * after init even if the engine failed to load; recognition then returns null and nothing is
     * sent.
     */
    private volatile boolean mIsOcrEngineReady = false;

    /**
     * True scans the back side and false the front; it picks the background image and how results
     * are mapped.
     */
    private boolean mInverse = false;
    private boolean mCloseSelf = true;
    /**
     * Set once a result is sent with closeSelf on, so frames arriving before finish takes effect
     * are dropped.
     */
    private boolean mIsClosing = false;

    /**
     * Tracks the torch state, so the flash button alternates between opening and closing and shows
     * the matching icon.
     */
    private boolean isFlashOpen = false;

    /**
     * Value returned to the caller. Front scans fill name through number, back scans fill
     * authority and expiry, and both carry the frame image.
     */
    public static class OcrResult {
        public String type = "idcard";
        public String side;

        public String name;
        public String sex;
        public String ethnicity;
        public String birth;
        public String address;
        public String number;

        public String authority;
        public String expiry;

        public Bitmap image;
    }

    /**
     * Source-only constants used for OcrResult.side.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String front = "front";
        String back = "back";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_idcard_ocr);

        BundleWarp bundleWarp = new BundleWarp(getIntent());
        mInverse = bundleWarp.getBoolean("inverse", false);
        mCloseSelf = bundleWarp.getBoolean("closeSelf", true);

        mBgView = (ImageView) findViewById(R.id.ocr_id_card_bg);
        //配置bg背景，正反面不同
        if(mInverse){
            mBgView.setImageResource(R.drawable.ocr_id_card_back_bg);
        }

        // The options map is null, so the ID-card models load with default options.
        this.mOcr.init(this, Ocr.BizType.idCard, null);
        this.mIsOcrEngineReady = true;

        // Opened before the preview callback is set, so the first frame can already be queued.
        OcrExecutor.open();

        mCameraView = (CameraView) findViewById(R.id.camera_view);

        mCameraView.setPreviewCallback(new CameraView.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] nv21Data, final int imageWidth,
                                       final int imageHeight, int direction, boolean backCamera) {

                // A frame is skipped when the executor reports full, after a result has closed the
                // screen, or before the engine is ready.
                if (OcrExecutor.isFull() || mIsClosing) {
                    return;
                }

                if (!mIsOcrEngineReady) {
                    return;
                }

                OcrExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        List<Algorithm.Result> results = null;
                        // Checked again because onDestroy may clear the flag after this task was
                        // queued; results then stay null and nothing is sent.
                        if (mIsOcrEngineReady) {
                            results = mOcr.recognitionIDCard(mInverse, nv21Data, imageWidth, imageHeight);
                        }

                        if (!mInverse) {
                            // The front needs at least six lines with a non-empty first one, read
                            // by position: 0 name, 1 sex, 2 ethnicity, 3 birth, 4 address, 5
                            // number. Any seventh or later line is ignored.
                            if (results != null && results.size() > 5 && !TextUtils.isEmpty(results.get(0).label)) {
                                List<String> arr = new ArrayList<>();
                                for (Algorithm.Result result : results) {
                                    arr.add(result.label + "");
                                }
                                AILog.d("正面识别成功 " + arr);

                                OcrResult ocrResult = new OcrResult();
                                ocrResult.side = Type.front;
                                ocrResult.name = results.get(0).label;
                                ocrResult.sex = results.get(1).label;
                                ocrResult.ethnicity = results.get(2).label;
                                ocrResult.birth = results.get(3).label;
                                ocrResult.address = results.get(4).label;
                                ocrResult.number = results.get(5).label;
                                // The full preview frame, not just the region, is saved and turned
                                // 90 degrees for the caller.
                                Bitmap bitmap = ImageProcessor.save(nv21Data, imageWidth, imageHeight);
                                ocrResult.image = ImageProcessor.bitmapRotation(bitmap, 90);
                                RouteCallback.Result result = (new RouteCallback.Result(ocrResult));

                                TicketManager.doCallback(getIntent(), result);

                                // Without closeSelf the screen keeps scanning after a result is
                                // sent.
                                if (mCloseSelf) {
                                    //只回传1次
                                    mIsClosing = true;
                                    IDCardOcrActivity.this.finish();
                                }
                            }
                        } else {
                            if (results != null && results.size() > 1 && !TextUtils.isEmpty(results.get(0).label) && !TextUtils.isEmpty(results.get(1).label)) {
                                List<String> arr = new ArrayList<>();
                                for (Algorithm.Result result : results) {
                                    arr.add(result.label + "");
                                }
                                AILog.d("反面识别成功 " + arr);

                                OcrResult ocrResult = new OcrResult();
                                ocrResult.side = Type.back;
                                ocrResult.authority = results.get(0).label;
                                ocrResult.expiry = results.get(1).label;

                                Bitmap bitmap = ImageProcessor.save(nv21Data, imageWidth, imageHeight);
                                ocrResult.image = ImageProcessor.bitmapRotation(bitmap, 90);
                                RouteCallback.Result result = (new RouteCallback.Result(ocrResult));

                                TicketManager.doCallback(getIntent(), result);

                                if (mCloseSelf) {
                                    //只回传1次
                                    mIsClosing = true;
                                    IDCardOcrActivity.this.finish();
                                }
                            }
                        }

                    }
                });
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDCardOcrActivity.this.finish();
            }
        });

        mFlashView = (ImageView) findViewById(R.id.btn_flash);
        mFlashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isFlashOpen) {
                    mCameraView.openFlash();
                    mFlashView.setImageResource(R.drawable.ocr_id_card_flash_on);
                    isFlashOpen = true;
                } else {
                    mCameraView.closeFlash();
                    mFlashView.setImageResource(R.drawable.ocr_id_card_flash_off);
                    isFlashOpen = false;
                }
            }
        });

        // Request code 10 must match the check in onRequestPermissionsResult. The grant callback
        // here is empty, so the camera is refreshed from there.
        PermissionUtils.askPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes only when at least two results came back and the first one, the camera
        // permission, was granted.
        if (requestCode == 10 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mCameraView.refreshCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so that tasks still queued skip recognition.
        this.mIsOcrEngineReady = false;
        // The release is queued on the same executor as recognition instead of run here, and it is
        // queued before close is called.
        OcrExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mOcr != null) {
                    mOcr.release();
                }
            }
        });
        OcrExecutor.close();
        mCameraView.onPause();

        // A null result tells a caller that got no result that the screen closed; a ticket is
        // answered once, so after a success this sends nothing.
        TicketManager.doCallback(getIntent(), null);
    }
}
