/*
 * Resolves a writable storage root for the app by trying three places in turn: the app's external
 * files directory, then its external cache directory, then the shared external storage root. Each
 * getter creates the directory before returning its path. getOssDir and getPhotoDir build on
 * getAppBaseDir. getBestRootDir uses the global ContextUtil context instead of a caller-supplied
 * one.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.FileUtil2;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.io.File;

public class DirUtil {
    /**
     * Used as the folder name under the external storage root, but only in getAppBaseDir's last
     * fallback.
     */
    public static final String LOG_TAG = "CNHybridApp";

    /**
     * 获取APP基础目录
     *
     * @return 目录路径
     */
    public static String getAppBaseDir(Context context) {
        // getExternalFilesDir(null) returns null when shared storage is unavailable. Null is
        // mapped to "" so the emptiness checks below decide whether to fall back.
        File file = context.getExternalFilesDir(null);
        String string = file == null ? "" : file.getAbsolutePath();
        if (TextUtils.isEmpty(string)) {
            File tempFile = context.getExternalCacheDir();
            if (tempFile != null) {
                string = tempFile.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(string)) {
            File tempFile = Environment.getExternalStorageDirectory();
            if (tempFile != null) {
                string = tempFile.getAbsolutePath() + File.separator + LOG_TAG;
            }
        }
        FileUtil2.mkdirs(string);
        return string;
    }

    /**
     * 获取Oss资源目录
     *
     * @param context context
     * @return Oss资源目录
     */
    public static String getOssDir(Context context) {
        // Appends a fixed subfolder to the base directory, so a base of "/x/files" gives
        // "/x/files/oss". getPhotoDir follows the same pattern with "photo".
        String dir = getAppBaseDir(context) + File.separator + "oss";
        FileUtil2.mkdirs(dir);
        return dir;
    }

    /**
     * 获取图片存储目录
     *
     * @param context context
     * @return 图片存储目录
     */
    public static String getPhotoDir(Context context) {
        String dir = getAppBaseDir(context) + File.separator + "photo";
        FileUtil2.mkdirs(dir);
        return dir;
    }

    /**
     * Uses the same fallback order as getAppBaseDir, with two differences: its emptiness test also
     * treats whitespace-only paths as empty, and its last fallback returns the bare external
     * storage root with no subfolder.
     */
    public static String getBestRootDir() {
        File file = ContextUtil.getContext().getExternalFilesDir(null);
        String string = file == null ? "" : file.getAbsolutePath();
        if (StringUtil.isTrimEmptyOrNull(string)) {
            File tempFile = ContextUtil.getContext().getExternalCacheDir();
            if (tempFile != null) {
                string = tempFile.getAbsolutePath();
            }
        }
        if (StringUtil.isTrimEmptyOrNull(string)) {
            File tempFile = Environment.getExternalStorageDirectory();
            if (tempFile != null) {
                string = tempFile.getAbsolutePath();
            }
        }
        FileUtil2.mkdirs(string);
        return string;
    }
}
