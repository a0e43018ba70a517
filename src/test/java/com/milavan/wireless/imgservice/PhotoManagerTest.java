/*
 * Drives PhotoManager.saveCapturePicture end to end under Robolectric: a 400 by 300 JPEG goes in
 * with a rotation of 90, and the test waits for the callback by idling the main looper. The stored
 * file is then read back to check which folder holds it and that its width and height have
 * swapped. A second call with no image data checks that the same callback reports failure, which
 * the test reads from the second slot of the shared list.
 */
package com.milavan.wireless.imgservice;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.milavan.wireless.imgservice.mutil_img.utils.PhotoManager;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A captured photo saved, turned upright and watermarked, into the app's photo folder (the
 * pixels of the watermark need a real renderer, which this machine's graphics mode lacks on Arm).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoManagerTest {

    @Test
    public void capturedPictureIsSavedUprightInThePhotoFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A landscape 400 by 300 frame, so that a 90 degree turn shows up as 300 by 400 in the
        // stored file.
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // One entry per callback, in call order: the saved path on success, the word failed on
        // failure.
        final List<String> saved = new ArrayList<>();
        PhotoManager.CapturePictureCallback callback = new PhotoManager.CapturePictureCallback() {
            @Override
            public void onSuccess(PhotoManager.PictureBean bean) {
                saved.add(bean.originPath);
            }

            @Override
            public void onFailure() {
                saved.add("failed");
            }
        };

        PhotoManager.saveCapturePicture(app, false, jpeg.toByteArray(), 90, null, null, "SF123 2024-05-01 12:00", 0.1f, 0.9f, false, callback);
        // Waits up to 20 seconds for the first callback, idling the main looper between 20 ms
        // sleeps so anything the save posts there can run.
        long end = System.currentTimeMillis() + 20000;
        while (saved.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // No wait follows this call, so the final assertion holds only if onFailure has been
        // delivered by the time it returns.
        PhotoManager.saveCapturePicture(app, false, null, 0, null, null, "x", 0, 0, false, callback);

        File photo = new File(saved.get(0));
        File folder = new File(PhotoUtil.getPhotoSavePath(app));
        assertEquals(folder, photo.getParentFile());
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Bitmap stored = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // 400 by 300 turned by 90 degrees gives width 300 and height 400.
        assertEquals("turned by the camera rotation", 300, stored.getWidth());
        assertEquals(400, stored.getHeight());
        assertEquals("failed", saved.get(1));
    }
}
