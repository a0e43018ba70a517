/*
 * Decodes a photo and draws the given lines of text in white over a translucent black box at the
 * bottom-left corner. The result is saved as a JPEG next to the original. Every failure, including
 * running out of memory, is logged and answered with the unchanged input path, so the returned
 * path always names a readable image the caller can use.
 */
package com.milavan.tmsx.app.android.component.watermask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes lines of text onto the bottom-left corner of a photo.
 */
public class CNImageWaterMark {

    private static final String TAG = "CNImageWaterMark";

    /**
     * Saves the marked photo next to the original as NAME_wm.jpg and returns its path; on any
     * failure the original path comes back.
     */
    public static String waterMaskLst(String photoPath, Context context, String multiLineText) {
        if (photoPath == null || multiLineText == null) {
            return photoPath;
        }
        try {
            Bitmap source = BitmapFactory.decodeFile(photoPath);
            if (source == null) {
                return photoPath;
            }
            // Decoded bitmaps can be immutable and a Canvas needs a mutable one, so the photo is
            // copied. The source is recycled straight away to lower peak memory.
            Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
            source.recycle();
            Canvas canvas = new Canvas(marked);

            String[] lines = multiLineText.split("\n");
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            // Text size is one thirtieth of the width, at least 12 px: a 1080 px wide photo gets
            // 36 px text.
            textPaint.setTextSize(Math.max(12f, marked.getWidth() / 30f));
            textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            float lineHeight = textPaint.getFontSpacing();
            // margin is half a line; it pads the text inside the box on every side.
            float margin = lineHeight / 2;

            float maxWidth = 0;
            for (String line : lines) {
                maxWidth = Math.max(maxWidth, textPaint.measureText(line));
            }
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.argb(96, 0, 0, 0));
            // The box is every line plus one margin above and below. With 3 lines of 40 px
            // spacing, margin is 20, so the box starts 160 px above the bottom edge.
            float top = marked.getHeight() - margin * 2 - lineHeight * lines.length;
            canvas.drawRect(0, top, maxWidth + margin * 2, marked.getHeight(), bgPaint);

            // ascent() is negative, so subtracting it moves the first baseline down by the glyph
            // height, keeping the top line inside the box.
            float y = top + margin - textPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, margin, y, textPaint);
                y += lineHeight;
            }

            File src = new File(photoPath);
            String name = src.getName();
            int dot = name.lastIndexOf('.');
            // "IMG_1.png" becomes "IMG_1_wm.jpg" in the same folder; the output is always JPEG
            // whatever the source format.
            File out = new File(src.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_wm.jpg");
            FileOutputStream os = new FileOutputStream(out);
            marked.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            marked.recycle();
            return out.getAbsolutePath();
        } catch (Exception | OutOfMemoryError e) {
            LogUtil.e(TAG, "waterMaskLst failed: " + e.getMessage());
            return photoPath;
        }
    }
}
