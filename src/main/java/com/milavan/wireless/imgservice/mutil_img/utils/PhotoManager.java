/*
 * Turns a capture into a saved picture and reports its path through a CapturePictureCallback. The
 * capture arrives as raw bytes, a bitmap or a file path. A camera capture that has bytes that
 * decode, or has a bitmap, is written to the cache photo folder by PhotoUtil and passed to
 * setWaterMark, which can redraw it with text through PickPictureHelper. Every other input goes to
 * the XLuban compressor with a WaterMark, and the saved copy is removed once a different output
 * file exists. findFitBitmap decodes bytes, and getCompleteNum counts beans that already have a
 * path.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.imgservice.compress.OnCompressListener;
import com.milavan.wireless.imgservice.compress.XLuban;
import com.milavan.wireless.imgservice.mutil_img.ImageProcessor;
import com.milavan.wireless.imgservice.mutil_img.bean.WaterMark;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PhotoManager {

  public static void saveCapturePicture(final Context context,
      boolean fromCamera,
      final byte[] data,
      final int cameraRotate,
      final Bitmap bitmap,
      final String originFilePath,
      final String desc,
      final float horizontal,
      final float vertical,
      final boolean mirror,
      final CapturePictureCallback callback) {
    // With no bytes, no bitmap and no path there is nothing to save, so the call fails at once.
    if (data == null && bitmap == null && originFilePath == null) {
      if (callback != null) {
        callback.onFailure();
      }
      return;
    }
    String cameraPath = null;
    try {
      // Camera bytes or a camera bitmap take the watermark route and return early, skipping
      // compression. If the bytes fail to decode, control falls through to the compressor with
      // those bytes.
      if (fromCamera) {
        if (data != null) {
          // A sample size of 1 asks for full resolution; findFitBitmap doubles it by itself if
          // memory runs out.
          Bitmap bitmap1 = findFitBitmap(data, 1);
          if (bitmap1 != null) {
            cameraPath = PhotoUtil.saveImageToGallery(bitmap1, context);
            setWaterMark(context, cameraPath, callback, bitmap1, desc, horizontal, vertical);
            bitmap1.recycle();
            return;
          }
        } else if (bitmap != null) {
          cameraPath = PhotoUtil.saveImageToGallery(bitmap, context);
          setWaterMark(context, cameraPath, callback, bitmap, desc, horizontal, vertical);
          bitmap.recycle();
          return;
        }
      } else if (bitmap != null) {
        cameraPath = PhotoUtil.saveImageToGallery(bitmap, context);
        bitmap.recycle();
      }

      XLuban.Builder builder = XLuban.with(context);
      // The compressor's source is chosen in the order bytes, then saved copy, then
      // originFilePath. Rotation and mirroring are applied only to the byte source.
      if (data != null) {
        builder.load(data);
        builder.setRotate(cameraRotate);
        builder.setMirror(mirror);
      } else if (cameraPath != null ) {
        builder.load(cameraPath);
      } else {
        builder.load(originFilePath);
      }
      // The anonymous listener needs an effectively final copy of the saved path.
      final String finalCameraPath = cameraPath;
      builder.ignoreBy(20)
          .setWaterMark(new WaterMark(desc, horizontal, vertical))
          .setTargetDir(PhotoUtil.getPhotoSavePath(context))
          .setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
              if (file == null) {
                if (callback != null) {
                  callback.onFailure();
                }
                return;
              }
              String compressPath = file.getAbsolutePath();
              PictureBean pictureBean = new PictureBean();
              pictureBean.originPath = compressPath;
              if (callback != null) {
                callback.onSuccess(pictureBean);
              }
              // The saved copy is deleted only when the compressor wrote a different file, so the
              // path just reported stays valid.
              if (finalCameraPath != null && !finalCameraPath.equals(compressPath)) {
                PhotoUtil.deleteFileOnly(finalCameraPath);
              }
            }

            @Override
            public void onError(Throwable e) {
              e.printStackTrace();
              if (callback != null) {
                callback.onFailure();
              }
            }
          }).launch();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("Luban", e.getMessage());
      if (callback != null) {
        callback.onFailure();
      }
    }

  }

  /**
   * An empty desc reports originFilePath unchanged and frees the bitmap. Otherwise the image is
   * reloaded from originFilePath, not from the bitmap argument. Text is drawn on it, and the
   * result is saved as a new file and reported. The original file is then deleted. A failed draw
   * reports onFailure.
   */
  public static void setWaterMark(final Context context,
      String originFilePath,
      final CapturePictureCallback delegate,
      Bitmap bitmap,
      String desc,
      float horizontal,
      float vertical) {
    if (TextUtils.isEmpty(desc)) {
      PictureBean pictureBean = new PictureBean();
      pictureBean.originPath = originFilePath;
      delegate.onSuccess(pictureBean);
      if (bitmap != null) {
        bitmap.recycle();
      }
    } else {
      // downSample is false, so the watermark is drawn at the file's full resolution.
      bitmap = PickPictureHelper.createWatermark(context, originFilePath, desc, horizontal, vertical, false);
      if (bitmap != null) {
        String watermarkPath = PhotoUtil.saveImageToGallery(bitmap, context);
        bitmap.recycle();
        try {
          PictureBean pictureBean = new PictureBean();
          pictureBean.originPath = watermarkPath;
          delegate.onSuccess(pictureBean);
          if (originFilePath != null) {
            PhotoUtil.deleteFileOnly(originFilePath);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        if (delegate != null) {
          delegate.onFailure();
        }
      }
    }
  }

  /**
   * Decodes the bytes in RGB_565 at the given sample size and rotates the result 90 degrees. On
   * OutOfMemoryError it calls itself with the size doubled (1, 2, 4 and so on), which halves each
   * side on every retry. The stream is closed in finally on every path.
   */
  public static Bitmap findFitBitmap(byte[] data, int size) {
    // The garbage-collector hint runs before the large decode allocation.
    System.gc();
    Bitmap b = null;
    InputStream is = null;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = false;
      options.inSampleSize = size;
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inPurgeable = true;
      options.inInputShareable = true;
      is = new ByteArrayInputStream(data);
      Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
      b = ImageProcessor.bitmapRotation(bitmap, 90);
      return b;
    } catch (OutOfMemoryError e) {
      // 内存不足时加大采样率重试
      e.printStackTrace();
      System.gc();
      b = findFitBitmap(data, size * 2);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return b;
  }

  /**
   * A null or empty list gives 0. A bean counts only when its originPath is non-empty, so beans
   * still waiting for a path are skipped.
   */
  public static int getCompleteNum(List<PictureBean> pictures) {
    int num = 0;
    if (pictures != null && !pictures.isEmpty()) {
      for (PictureBean pictureBean : pictures) {
        if (!TextUtils.isEmpty(pictureBean.originPath)) {
          num++;
        }
      }
    }
    return num;
  }

  /**
   * Each saveCapturePicture outcome reaches one of these two methods: onSuccess with the saved
   * path, or onFailure.
   */
  public interface CapturePictureCallback {

    void onSuccess(PictureBean bean);

    void onFailure();
  }

  /**
   * Here only originPath is filled in; its other fields keep their defaults.
   */
  public static class PictureBean {

    public long date;

    public String originPath;

    public float lat;
    public float lng;

    public String from;

    public String itemName;

    public boolean loading;

  }

}
