package com.milavan.tmsx.app.android.component.weex.module;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.data.Constant;
import com.milavan.tmsx.app.android.utils.BitmapUtil;
import com.milavan.tmsx.app.android.utils.FileUtil;
import com.milavan.tmsx.app.android.utils.MD5;
import com.milavan.tmsx.app.android.utils.QRCodeDecoder;
import com.milavan.tmsx.app.android.utils.ZXingUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.util.HashMap;

public class WXBarCode extends WXModule {

    private static final String TAG = "WXBarCode";

    /**
     * Argument object filled from the script call; generation reads content, width and height,
     * while decoding reads only absoluteFilePath.
     */
    public static class Options implements NoProguard {
        public String content;
        public int width;
        public int height;
        public String absoluteFilePath;
    }

    /**
     * Builds a key such as "QrCode_abc_200_200" for content "abc" at 200 by 200, passes it through
     * MD5.encode and appends ".png" under the capture directory; the prefix keeps a barcode and a
     * QR code of equal content and size apart.
     */
    private String getFilePath(Options options, boolean qrCode) {
        String fileNamePrefix = qrCode ? "QrCode" : "BarCode";
        String fileName = String.format("%s_%s_%d_%d", fileNamePrefix, options.content, options.width, options.height);
        String filePath = Constant.Capture.CAPTURE_BASE_DIR + File.separator + MD5.encode(fileName) + ".png";
        LogUtil.d(TAG, "getFilePath, qrCode: " + qrCode + ", fileName: " + fileName + ", filePath: " + filePath);
        return filePath;
    }

    @JSMethod
    public void createBarcode(Options options, JSCallback callback) {
        LogUtil.d(TAG, "createBarcode, options: " + JSON.toJSONString(options));
        boolean saveResult;
        String filePath = getFilePath(options, false);
        // A file already at this path is taken as the earlier result for the same options and
        // reused as a success; its contents are not checked.
        if (FileUtil.isFileOrDirectoryExist(filePath)) {
            LogUtil.i(TAG, "createBarcode, file exist, skip");
            saveResult = true;
        } else {
            LogUtil.d(TAG, "createBarcode, start filePath: " + filePath);
            Bitmap bmp = ZXingUtil.createBarcode(options.content, options.width, options.height, false);
            saveResult = BitmapUtil.saveBitmap2File(filePath, bmp, Bitmap.CompressFormat.PNG);
        }
        WXResponse res;
        if (saveResult) {
            res = new WXResponse(true);
            res.data = "path://" + filePath;
        } else {
            res = new WXResponse(false, "-1", "条形码生成失败");
        }
        // The callback is invoked once on either branch, with code "-1" on failure.
        callback.invoke(res);
    }

    /**
     * Same cache-then-generate flow as createBarcode, but with the "QrCode" prefix, so its key
     * differs from a barcode's with equal options.
     */
    @JSMethod
    public void createQrCode (Options options, JSCallback callback) {
        LogUtil.d(TAG, "createQrCode, options: " + JSON.toJSONString(options));
        boolean saveResult;
        String filePath = getFilePath(options, true);
        if (FileUtil.isFileOrDirectoryExist(filePath)) {
            LogUtil.i(TAG, "createQrCode, file exist, skip");
            saveResult = true;
        } else {
            LogUtil.d(TAG, "createQrCode, start");
            Bitmap bmp = ZXingUtil.createQRCode(options.content, options.width, options.height, null);
            saveResult = BitmapUtil.saveBitmap2File(filePath, bmp, Bitmap.CompressFormat.PNG);
        }
        WXResponse res;
        if (saveResult) {
            res = new WXResponse(true);
            res.data = "path://" + filePath;
        } else {
            res = new WXResponse(false, "-1", "二维码生成失败");
        }
        callback.invoke(res);
    }

    @JSMethod
    public void decodeImage(Options options, JSCallback callback) {
        // Decoding runs synchronously on the calling thread; a null or empty result is treated as
        // failure.
        String result = QRCodeDecoder.syncDecodeQRCode(options.absoluteFilePath);
        WXResponse res;
        if (!TextUtils.isEmpty(result)) {
            res = new WXResponse(true);
            HashMap<String, String> data = new HashMap<>();
            // The decoded text is nested under "content" rather than set as data directly.
            data.put("content", result);
            res.data = data;
        } else {
            res = new WXResponse(false, "-1", "二维码生成失败");
        }
        callback.invoke(res);
    }
}
