/*
 * Exposes OSS image transfer to Weex JavaScript. Uploads first try to shrink the image, then send
 * either the compressed copy or the original under a given or generated object key. Downloads map
 * an object key to a file under the local OSS base directory. They reject keys that resolve
 * outside that directory and return a cached copy if the file already exists. Otherwise they
 * download into a temporary file and rename it into place. Every path answers the JS callback
 * once, through either the early returns or the OssWrapper success or failure callbacks.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.milavan.tmsx.app.android.component.WorkerThread;
import com.milavan.tmsx.app.android.component.oss.OssHelper;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.data.Constant;
import com.milavan.tmsx.app.android.utils.BitmapUtil;
import com.milavan.tmsx.app.android.utils.FileUtil;
import com.milavan.tmsx.middleware.component.oss.OssWrapper;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.io.IOException;

/**
 * OSS 上传/下载工具
 */
public class ACEOssUtils extends WXModule {
    private static final String TAG = "ACEOssUtils";

    /**
     * Uses the object key generated by OssHelper for user info, then follows the same path as
     * uploadImageWithOssKey.
     */
    @JSMethod
    public void uploadImage(String filePath, JSCallback jsCallback) {
        uploadImageWithOssKey(filePath, OssHelper.genObjectKeyForUserInfo(), jsCallback);
    }

    @JSMethod
    public void uploadImageWithOssKey(final String filePath, final String objectKey, final JSCallback jsCallback) {
        // Compression and the upload request run on the shared WorkerThread rather than on the
        // thread that invoked this method.
        WorkerThread.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                final String postfix = ".min";
                // The compressed copy sits next to the source with ".min" appended, for example
                // "/sdcard/a.jpg" becomes "/sdcard/a.jpg.min".
                final String compressFilePath = filePath + postfix;
                boolean compressSuccess = BitmapUtil.compressImageByPixel(filePath, compressFilePath);
                LogUtil.d(TAG, "uploadImageWithOssKey, compressImageByPixel, filePath: " + filePath+ ", success: " + compressSuccess);

                LogUtil.d(TAG, "uploadImageWithOssKey, uploadFileAsync");
                // If compression failed, the original file is uploaded instead, so a bad
                // compression never blocks the upload.
                OssWrapper.getInstance().uploadFileAsync(compressSuccess ? compressFilePath : filePath, objectKey, new OssWrapper.DownloadCallback() {
                    @Override
                    public void onSuccess(String localPath, String bizInfo) {
                        final WXResponse response = new WXResponse(true);
                        response.message = "上传成功";
                        // On success the callback data is the bizInfo string from OssWrapper, not
                        // the local path.
                        response.data = bizInfo;
                        jsCallback.invoke(response);
                    }

                    @Override
                    public void onFail() {
                        final WXResponse response = new WXResponse(false);
                        response.message = "上传失败";
                        jsCallback.invoke(response);
                    }
                });
            }
        });
    }

    @JSMethod
    public void downloadImage(String ossKey, final JSCallback jsCallback) {
        // The object key is used as a relative path under OSS_BASE_DIR, so a key containing
        // separators maps into subdirectories.
        final String filePath = Constant.Oss.OSS_BASE_DIR + File.separator + ossKey;
        // .tmp 文件名不能与正式下载的文件名一致，暂时使用.tmp 作为后缀名，下载后再修改文件名
        final String tmpFilePath = filePath + ".tmp";
        LogUtil.d(TAG, "downloadImage, ossKey: " + ossKey + ", filePath: " + filePath);

        // This check resolves the path and compares it with the base directory, so a key such as
        // "../x" that climbs out of OSS_BASE_DIR is answered with a failure before any file check
        // or download happens.
        if (!isInsideDir(Constant.Oss.OSS_BASE_DIR + File.separator, filePath)) {
            LogUtil.e(TAG, "downloadImage, invalid ossKey: " + ossKey);
            final WXResponse response = new WXResponse(false);
            response.message = "下载失败";
            jsCallback.invoke(response);
            return;
        }

        // 判断之前是否已经下载过
        if (FileUtil.isFileOrDirectoryExist(filePath)) {
            LogUtil.w(TAG, "downloadImage, already downloaded");
            final WXResponse response = new WXResponse(true);
            response.message = "下载成功";
            response.data = filePath;
            jsCallback.invoke(response);
            return;
        }

        LogUtil.d(TAG, "downloadImage, downloadFileAsync");
        OssWrapper.getInstance().downloadFileAsync(tmpFilePath, ossKey, new OssWrapper.DownloadCallback() {
            @Override
            public void onSuccess(String localPath, String bizInfo) {
                LogUtil.d(TAG, "downloadImage, onSuccess");
                // The download lands on the .tmp path. If renaming it to the final name fails, the
                // callback still reports success but returns the temporary path that actually
                // holds the data.
                final boolean bRenameSuccess = FileUtil.rename(localPath, filePath);
                LogUtil.d(TAG, "downloadImage, onSuccess, rename: " + bRenameSuccess);
                final WXResponse response = new WXResponse(true);
                response.message = "下载成功";
                response.data = bRenameSuccess? filePath: localPath;
                jsCallback.invoke(response);
            }

            @Override
            public void onFail() {
                LogUtil.e(TAG, "downloadImage, onFail");
                final WXResponse response = new WXResponse(false);
                response.message = "下载失败";
                jsCallback.invoke(response);
            }
        });
    }

    /**
     * Both paths are made canonical so that ".." segments and symbolic links are resolved before
     * comparing. The base gets a trailing separator so that a sibling such as "/data/oss2/a" does
     * not count as being inside "/data/oss". Without that separator, startsWith would accept it.
     * If resolving a path fails with an IOException, the path is treated as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
