/*
 * Writes a 2400×1600 blue JPEG to the activity's cache directory, passes its path and a text to
 * createWatermark, and expects a 1200×800 bitmap whose shadow description names the source file.
 * Legacy graphics mode makes bitmaps shadows, so size and origin can be checked but not drawn
 * pixels.
 */
package com.milavan.middleware.common.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo watermark the H5 pages ask for (J33): a large photo is scaled down onto a new bitmap
 * for the text (the text itself is not observable with these graphics: native graphics can't
 * decode a file on this JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PickPictureHelperTest {

    @Test
    public void largePhotoIsScaledAndWatermarked() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The size is large enough that scaling shows: 2400 by 1600 halved is 1200 by 800, with
        // the 3:2 ratio kept.
        Bitmap photo = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(page.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Bitmap marked = PickPictureHelper.createWatermark(page, file.getPath(), "NO.123 2024-01-02");

        assertEquals(1200, marked.getWidth());
        assertEquals(800, marked.getHeight());
        // The legacy shadow records a bitmap's origin in its description. "photo.jpg" showing up
        // proves the result was built from the decoded file.
        assertTrue(shadowOf(marked).getDescription().contains("photo.jpg"));
    }
}
