/*
 * Saves bitmaps as JPEG files and resolves the folder they go in. Both resolve the "photo"
 * subfolder of the external cache directory, or of the internal cache when no external cache
 * exists, and create it when it is missing. A save returns the written path, or an empty string on
 * I/O failure. deleteFileOnly removes a single regular file and swallows any error.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

  /**
   * 保存方法
   */
  public static String saveImageToGallery(final Bitmap bmp,
      final Context context) {
    // Passing a null path makes the full overload pick a timestamped name.
    return saveImageToGallery(bmp, context, null);
  }

  public static String saveImageToGallery(final Bitmap bmp,
      final Context context,
      String path) {
    // Passes false for the last parameter.
    return saveImageToGallery(bmp, context, path, false);
  }

  public static String saveImageToGallery(final Bitmap bmp,
      final Context context,
      String path,
      boolean keepOriginFileName) {
    // 首先保存图片
    File cacheDir = context.getExternalCacheDir();
    String storePath = (cacheDir != null ? cacheDir : context.getCacheDir()).getAbsolutePath();
    File appDir = new File(storePath, "photo");
    if (!appDir.exists()) {
      appDir.mkdirs();
    }
    // The default name is the current millisecond time plus ".jpg". A non-empty path argument
    // replaces the whole target file, not only its name.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    if (!TextUtils.isEmpty(path)) {
      file = new File(path);
    }
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      // 通过io流的方式来压缩保存图片
      bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
      fos.flush();

      // 保存图片后通知媒体库扫描
      MediaScannerConnection
          .scanFile(context, new String[]{file.toString()}, null, null);
      return file.getPath();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // A failure returns "" rather than null.
    return "";
  }

  public static String getPhotoSavePath(Context context) {
    File cacheDir = context.getExternalCacheDir();
    String storePath = (cacheDir != null ? cacheDir : context.getCacheDir()).getAbsolutePath();
    File appDir = new File(storePath, "photo");
    if (!appDir.exists()) {
      appDir.mkdirs();
    }
    return appDir.getAbsolutePath();
  }

  /**
   * Missing paths and directories are left alone, and any exception, including one from a null
   * path, is only printed.
   */
  public static void deleteFileOnly(String filePath) {
    try {
      File file = new File(filePath);
      if (file.exists() && file.isFile()) {
        file.delete();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
