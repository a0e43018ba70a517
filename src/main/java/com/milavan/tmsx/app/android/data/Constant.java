/*
 * Holds app-wide constants and resolves the app's base storage directory once, when the class is
 * first initialized. The nested classes Capture and Oss derive subdirectories from that base and
 * create them on their own first use. Permission, ActivityRequestCode, Ocr and Scanner only hold
 * fixed request codes and string keys.
 */
package com.milavan.tmsx.app.android.data;

import android.os.Environment;
import android.text.TextUtils;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.utils.FileUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;

public class Constant {

    private static final String TAG = "Constant";

    public static final String ACTIVITY_RESULT = "result";
    public static final String LOG_TAG = "TmsxApp";

    public static final String APP_BASE_DIR;

    static {
        // Tries the app's external files dir, then its external cache dir, then a TmsxApp folder
        // under shared external storage; if all three fail, dir stays empty. TmsxApplication must
        // already have an instance, since this runs when Constant is first initialized.
        String dir = "";
        File externalFilesDir = TmsxApplication.getInstance().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            dir = externalFilesDir.getAbsolutePath();
        }
        if (TextUtils.isEmpty(dir)) {
            File externalCacheDir = TmsxApplication.getInstance().getExternalCacheDir();
            if (externalCacheDir != null) {
                dir = externalCacheDir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(dir)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory != null) {
                dir = externalStorageDirectory.getAbsolutePath() + File.separator + LOG_TAG;
            }
        }
        APP_BASE_DIR = dir;
        LogUtil.i(TAG, "initBaseDir, dir = " + APP_BASE_DIR);
        // Directory creation happens here, so the first read of APP_BASE_DIR or of a nested
        // directory field can touch the file system.
        FileUtil.mkdirs(APP_BASE_DIR);
    }

    public static class Capture {
        /**
         * Not a compile-time constant, so reading it initializes Capture, which first initializes
         * Constant and then creates this folder.
         */
        public static final String CAPTURE_BASE_DIR = APP_BASE_DIR + File.separator + "captures";

        static {
            LogUtil.i(TAG, "initCaptureDir, dir = " + CAPTURE_BASE_DIR);
            FileUtil.mkdirs(CAPTURE_BASE_DIR);
        }
    }

    public static class Oss {
        /**
         * Same pattern as Capture: reading this initializes the base dir first and then creates
         * the oss folder.
         */
        public static final String OSS_BASE_DIR = APP_BASE_DIR + File.separator + "oss";

        static {
            LogUtil.i(TAG, "initOssDir, dir = " + OSS_BASE_DIR);
            FileUtil.mkdirs(OSS_BASE_DIR);
        }
    }

    public static class Permission {
        /**
         * 0x1001 is 4097, so the codes that follow run from 4098 through 4102; they stay distinct
         * from the 0x2001 range below.
         */
        public static final int REQUEST_CODE_DEFAULT = 0X1001;
        public static final int REQUEST_CODE_INIT = REQUEST_CODE_DEFAULT + 1;
        public static final int REQUEST_CODE_CALL = REQUEST_CODE_DEFAULT + 2;
        public static final int REQUEST_CODE_PHOTO_CAPTURE = REQUEST_CODE_DEFAULT + 3;
        public static final int REQUEST_CODE_PHOTO_SELECT = REQUEST_CODE_DEFAULT + 4;
        public static final int REQUEST_LOCATION = REQUEST_CODE_DEFAULT + 5;
    }

    public static class ActivityRequestCode {
        public static final int ACTIVITY_REQUEST_DEFAULT = 0X2001;         // 默认请求码
        public static final int ACTIVITY_REQUEST_SCAN = ACTIVITY_REQUEST_DEFAULT + 1;       // 请求码 扫码
    }

    public static class Ocr {
        public static final String OCR_APP_CODE = "ocr_app_code";
    }

    /**
     * Interface fields are implicitly public static final; these are string keys for scanner
     * options and results, plus the accepted code type values.
     */
    public interface Scanner {
        String OCR_ACTIVE = "ocrActive";      // ocr activeCode
        String CODE_ACTIVE = "codeActive";
        String TORCH = "torch";
        String OCR_RESULT = "ocrResult";            // 单号识别结果
        String RESULT = "scanresult";          // 扫码结果
        String INPUT_RESULT = "inputresult";          // 传入的识别结果
        String FRAME_SHAPE = "frameShape";      // 扫码边框样式
        String AUTO_FOCUS = "autoFocus";
        String SHOW_FRAME = "showFrame";      // 显示扫码边框提示框
        String CODE_TYPE = "codeType";
        String CODE_TYPE_QRCODE = "QRCODE";
        String CODE_TYPE_CODE128 = "CODE128";
        String CODE_TYPE_CODE39 = "CODE39";
        String CODE_TYPE_CODE93 = "CODE93";
        String CODE_TYPE_CODABAR = "CODABAR";
        String CODE_TYPE_ALL = "ALL";
        String ROI = "roi";
        String CACHE_2_FILE = "cacheToFile";
        String CACHE_FILE_QUALITY = "quality";
        String PROPERTY_SCREEN_ON = "screenOn";

    }
}
