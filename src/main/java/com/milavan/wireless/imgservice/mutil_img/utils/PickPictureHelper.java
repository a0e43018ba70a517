/*
 * Decodes image files and draws a description onto them as wrapped white text with a shadow. The
 * text is placed by horizontal and vertical fractions of the image. The path-based createWatermark
 * first decodes the file with createBitmap, optionally downsampling so each side is near 1000
 * pixels. It then hands the bitmap to the bitmap-based createWatermark. Both return null when
 * decoding or drawing fails.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.IOException;

public class PickPictureHelper {

  public static Bitmap createBitmap(final Context context, String filePath,
      boolean downSample) throws IOException {

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // A bounds-only decode returns no pixels; it only fills in outWidth and outHeight, and sets
    // them to -1 when the file can't be read that way.
    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
    // When the bounds can't be read, the EXIF width and length are used instead, each defaulting
    // to 1 when absent.
    if (options.outHeight == -1 || options.outWidth == -1) {
      try {
        ExifInterface exifInterface = new ExifInterface(filePath);
        int outHeight = exifInterface
            .getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
        int outWidth = exifInterface
            .getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
        options.outWidth = outWidth;
        options.outHeight = outHeight;
      } catch (IOException e) {
        e.printStackTrace();
      }

    }
    if (downSample) {
      options.inSampleSize = calculateInSampleSize(options,
          LIMITED_WIDTH,
          LIMITED_HEIGHT);
    } else {
      options.inSampleSize = 1;
    }

    options.inJustDecodeBounds = false;
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    bitmap = getBitmap(filePath, options);

    return bitmap;
  }

  /**
   * Returns null instead of throwing when the decode runs out of memory.
   */
  private static Bitmap getBitmap(String filePath, BitmapFactory.Options options) {
    Bitmap bitmap = null;
    try {
      bitmap = BitmapFactory.decodeFile(filePath, options);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * Picks the larger rounded ratio of size to limit. For example, 4000x3000 against 1000x1000
   * gives ratios of 4 and 3, so the sample size is 4. A 1400-pixel side rounds 1.4 down to 1,
   * which leaves the image unsampled.
   */
  private static int calculateInSampleSize(BitmapFactory.Options options,
      int reqWidth, int reqHeight) {
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {
      final int heightRatio = Math.round((float) height / (float) reqHeight);
      final int widthRatio = Math.round((float) width / (float) reqWidth);
      inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
    }
    return inSampleSize;
  }

  private static final int LIMITED_WIDTH = 1000;
  private static final int LIMITED_HEIGHT = 1000;

  /**
   * 创建水印
   *
   * @param context 上下文
   * @return Bitmap 新水印图片
   */
  public static Bitmap createWatermark(Context context, String path,
      String desc,
      float horizontal, float vertical, boolean downSample) {
    try {
      Bitmap bitmap = createBitmap(context, path, downSample);
      Bitmap bitmap1 = createWatermark(context, bitmap, desc, horizontal, vertical);
      return bitmap1;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * horizontal and vertical are clamped to the range 0 to 1. An immutable bitmap is copied to a
   * mutable RGB_565 one and the input is recycled, so the caller must not use its bitmap
   * afterwards.
   */
  public static Bitmap createWatermark(Context context, Bitmap bitmap, String desc,
      float horizontal, float vertical) {
    if (horizontal < 0) {
      horizontal = 0;
    }
    if (horizontal > 1) {
      horizontal = 1;
    }
    if (vertical < 0) {
      vertical = 0;
    }
    if (vertical > 1) {
      vertical = 1;
    }
    if (bitmap == null) {
      return null;
    }
    try {
      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      Bitmap bmp = bitmap;
      if (!bmp.isMutable()) {
        bmp = bmp.copy(Bitmap.Config.RGB_565, true);
        bitmap.recycle();
      }
      Canvas canvas = new Canvas(bmp);

      if (!TextUtils.isEmpty(desc)) {

        WindowManager wm = (WindowManager) context
            .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        float padding = dp2px(context, 12);
        // 按图片宽度与屏幕宽度的比例缩放字号
        float tSize = dp2px(context, 12) * w / screenWidth;

        TextPaint textPaint = new TextPaint();
        Rect rect = new Rect();
        textPaint.setTextSize(tSize);
        textPaint.setShadowLayer(0.5f, 0, 1, Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.getTextBounds(desc, 0, desc.length(), rect);
        textPaint.setColor(Color.WHITE);
        // The wrap width is the padded width times (1 - horizontal), so the text wraps inside the
        // space to the right of its start. For example, 3000 wide with 36 padding and horizontal
        // 0.5 gives 1464.
        StaticLayout staticLayout = new StaticLayout(desc, 0, desc.length(),
            textPaint, (int) ((w - padding * 2) * (1 - horizontal)),
            Layout.Alignment.ALIGN_NORMAL, 1, 0.5f, true);
        // The top edge is the vertical fraction of the padded height plus the padding. For
        // example, h=2000, p=36 and vertical=1 give 1964. With text 200 high the text would pass
        // the bottom padding, so the top is moved up to 2000-200-36 = 1764.
        float v = (h - padding * 2) * vertical;
        v = v + padding;
        int textHeight = staticLayout.getHeight();
        if (v + textHeight + padding > h) {
          v = h - textHeight - padding;
        }
        // The left edge is the padded width times horizontal, plus the padding.
        canvas.translate((w - padding * 2) * horizontal + padding,
            v);
        staticLayout.draw(canvas);

      }
      canvas.save();
      canvas.restore();
      return bmp;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Multiplies by the display density and rounds to the nearest integer. For example, 12 at
   * density 2.75 gives 33.5, which becomes 33.
   */
  private static int dp2px(Context context, float px) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (px * scale + 0.5f);
  }

}
