/*
 * Builds file paths for temporary photos and prunes the folders that hold them. There are two
 * roots. One is a flat folder under the app cache dir that clearAtStart empties entry by entry.
 * The other is a folder under the files dir, split into one yyyyMMdd subfolder per day, whose old
 * subfolders clearInvalidTempCache deletes by parsing their names. createPhotoUrl chooses between
 * these temp paths and FileUtil's own photo path. createTempCachePhotoUrl creates the target
 * folder but never the file, so the caller writes the image.
 */
package com.milavan.tmsx.app.android.component.windvane;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.tmsx.middleware.utils.FileUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageTempCacheUtil {
    private static final String TAG = "ImageTempCacheUtil";
    private static final String IMAGE_CLEAR_AT_START_CACHE_DIR = "image_clear_at_start_cache";
    private static final String IMAGE_TEMP_CACHE_DIR = "image_temp_cache";

    /**
     * Always resolves the dated root under the files dir, so clearInvalidTempCache scans only the
     * day folders and never the cache-dir root.
     */
    private static String getImageTempCacheDir(Context context) {
        return getImageTempCacheDir(context, false);
    }

    private static String getImageTempCacheDir(Context context, boolean clearAtStart) {
        // Only builds the path string and creates nothing: the clearAtStart root is
        // cacheDir/image_clear_at_start_cache, the other is filesDir/image_temp_cache.
        return clearAtStart ? context.getCacheDir().getAbsolutePath() + "/" + IMAGE_CLEAR_AT_START_CACHE_DIR : context.getFilesDir().getAbsolutePath() + "/" + IMAGE_TEMP_CACHE_DIR;
    }

    /**
     * Appends today's date as yyyyMMdd only for the files-dir root, so that root's children are
     * the day folders clearInvalidTempCache later parses, while the clearAtStart folder stays
     * flat. Creates the folder if missing and returns its absolute path, or an empty string if
     * anything throws.
     */
    public static String getImageTempCacheDirToday(Context context, boolean clearAtStart) {
        try {
            String imageTempCacheDir = getImageTempCacheDir(context, clearAtStart);
            String tempCachePhotoPath = !clearAtStart ? imageTempCacheDir + "/" + (new SimpleDateFormat("yyyyMMdd")).format(new Date()) : imageTempCacheDir;
            File file = new File(tempCachePhotoPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("ImageTempCacheUtil", "createTempCachePhotoUrl error:" + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Builds dir/prefix_millis_suffix.ext inside today's folder, adding each underscore only when
     * its part is non-empty. For example, prefix "abc", suffix "photo" and ext "jpg" give
     * .../abc_<millis>_photo.jpg, while an empty prefix and suffix give .../<millis>.jpg. Returns
     * an empty string on any exception.
     */
    public static String createTempCachePhotoUrl(Context context, String namePrefix, String ext, String suffix, boolean clearAtStart) {
        try {
            String imageSaveDir = getImageTempCacheDirToday(context, clearAtStart);
            if (TextUtils.isEmpty(suffix)) {
                suffix = "";
            } else {
                suffix = "_" + suffix;
            }

            namePrefix = TextUtils.isEmpty(namePrefix) ? "" : namePrefix + "_";
            String photoUrl = imageSaveDir + "/" + namePrefix + System.currentTimeMillis() + suffix + "." + ext;
            // Both paths are canonicalized, so separators or ".." segments in the prefix, suffix
            // or ext that would resolve outside the save folder are caught. Such a name is logged
            // and yields an empty string instead of a path.
            String canonicalDir = new File(imageSaveDir).getCanonicalPath();
            if (!new File(photoUrl).getCanonicalPath().startsWith(canonicalDir + File.separator)) {
                LogUtil.e("ImageTempCacheUtil", "invalid cache file name:" + photoUrl);
                return "";
            }
            LogUtil.i("ImageTempCacheUtil", "save cache:" + photoUrl);
            return photoUrl;
        } catch (Exception e) {
            LogUtil.e("ImageTempCacheUtil", "createTempCachePhotoUrl error:" + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Deletes day folders older than maxDay days. The cutoff is now minus maxDay*86,400,000 ms,
     * computed in long so large maxDay values don't overflow int; maxDay 7 subtracts 604,800,000
     * ms. A folder name parses to midnight of its day, so a folder is removed once that midnight
     * falls before the cutoff.
     */
    public static void clearInvalidTempCache(Context context, int maxDay) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date invalidTimeDate = new Date(System.currentTimeMillis() - (long)maxDay * 24L * 60L * 60L * 1000L);
            File tempCacheDir = new File(getImageTempCacheDir(context));
            if (tempCacheDir.exists()) {
                File[] tempCacheFiles = tempCacheDir.listFiles();
                if (tempCacheFiles != null && tempCacheFiles.length > 0) {
                    for (File tempCacheFile : tempCacheFiles) {
                        // Each child of the root is expected to start with a yyyyMMdd date. A name
                        // whose start does not parse throws ParseException, which the outer catch
                        // logs, and the pass ends for the remaining entries.
                        Date cacheDate = simpleDateFormat.parse(tempCacheFile.getName());
                        if (cacheDate != null && cacheDate.before(invalidTimeDate)) {
                            FileUtil.deleteDirectory(tempCacheFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("ImageTempCacheUtil", "clearInvalidTempCache error:" + e.getMessage(), e);
        }
    }

    /**
     * Empties the cache-dir root by calling File.delete on each direct child. File.delete removes
     * only files and empty directories, and a child that cannot be deleted stays in place without
     * any error.
     */
    public static void clearAtStart(Context context) {
        try {
            File tempCacheDir = new File(getImageTempCacheDir(context, true));
            if (tempCacheDir.exists()) {
                File[] tempCacheFiles = tempCacheDir.listFiles();
                if (tempCacheFiles != null && tempCacheFiles.length > 0) {
                    for (File tempCacheFile : tempCacheFiles) {
                        tempCacheFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("ImageTempCacheUtil", "clearAtStart error:" + e.getMessage(), e);
        }
    }

    /**
     * The overloads fill in whatever they are not given: ext "jpg", suffix "photo" and
     * clearAtStart false.
     */
    public static String createPhotoUrl(Context context, String namePrefix, boolean isTmp) {
        return createPhotoUrl(context, namePrefix, "jpg", "photo", isTmp, false);
    }

    public static String createPhotoUrl(Context context, String namePrefix, String suffix, boolean isTmp) {
        return createPhotoUrl(context, namePrefix, "jpg", suffix, isTmp, false);
    }

    public static String createPhotoUrl(Context context, String namePrefix, boolean isTmp, boolean clearAtStart) {
        return createPhotoUrl(context, namePrefix, "jpg", "photo", isTmp, clearAtStart);
    }

    /**
     * With isTmp false the path comes from FileUtil.createPhotoUrl using only namePrefix, so ext,
     * suffix and clearAtStart have no effect.
     */
    public static String createPhotoUrl(Context context, String namePrefix, String ext, String suffix, boolean isTmp, boolean clearAtStart) {
        return isTmp ? createTempCachePhotoUrl(context, namePrefix, ext, suffix, clearAtStart) : FileUtil.createPhotoUrl(namePrefix);
    }
}
