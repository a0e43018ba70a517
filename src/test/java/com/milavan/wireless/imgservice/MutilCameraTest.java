/*
 * Tests the _cy_ openCamera call from a page through to its answer. The openCamera helper runs
 * Initer, registers TmsxCyApi, makes the call, then builds MutilCameraActivity from the Intent the
 * page started and returns the image-capture request that screen sends. shoot writes a JPEG at the
 * location the capture Uri names, and receiveResult then hands the capture result back to the
 * screen. Answers can arrive later through the main looper, so the tests poll with a 20-second
 * limit. setUp clears FileProvider's static cache so that each test's cache directory is mapped
 * anew.
 */
package com.milavan.wireless.imgservice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cycommon.hybridx.api.TmsxCyApi;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.imgservice.mutil_img.MutilCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's openCamera (_cy_ domain) runs the multi-photo screen behind HxImageSdk and answers
 * with the saved photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MutilCameraTest {

    /**
     * The same list object that the running HeCall fills, so answers sent later by the camera
     * screen show up here.
     */
    private List<JSONObject> answers;
    /**
     * Kept so that a test can recreate the screen.
     */
    private ActivityController<MutilCameraActivity> controller;
    private MutilCameraActivity camera;

    /** Calls openCamera from a page and returns the camera intent the screen starts. */
    private ShadowActivity.IntentForResult openCamera(String params) {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument is a two-argument callback that ignores its input, and passing null
        // selects no container list.
        Initer.initApp(app, (key, map) -> { }, null);
        HeManager.getInstance().registerHybridApi(TmsxCyApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // No answer is expected yet at this point, because the screen answers only after capture
        // results come back.
        answers = new AppTestSupport.HeCall(page, "_cy_", "openCamera", params).run().answers;
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MutilCameraActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built with the page's exact Intent, so params such as maxLimit reach it as
        // extras.
        controller = Robolectric.buildActivity(MutilCameraActivity.class, started).setup();
        camera = controller.get();
        // Setting up the screen must already have started an ACTION_IMAGE_CAPTURE request for a
        // result.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        return capture;
    }

    /** Writes a photo where the camera was told to. */
    private void shoot(ShadowActivity.IntentForResult capture) throws Exception {
        // The file is named after the last segment of the capture Uri, placed in the screen's
        // external cache dir, which the test takes to be where that Uri points.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(camera.getExternalCacheDir(), output.getLastPathSegment()))) {
            // Writes a 400x300 bitmap as a JPEG at quality 90.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The support FileProvider caches its roots per process, and each test has its own cache dir. */
    @Before
    public void setUp() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void photosTakenBeforeTheScreenIsRecreatedAreKept() throws Exception {
        // maxLimit 2 lets the screen ask for a second photo after the first.
        ShadowActivity.IntentForResult capture = openCamera("{\"maxLimit\":2}");
        shoot(capture);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The first photo is handled before the next capture request appears, so the loop idles
        // the main looper every 20 ms until a request with the capture action shows up, skipping
        // any other started Intent, for at most 20 seconds.
        ShadowActivity.IntentForResult second = null;
        long end = System.currentTimeMillis() + 20000;
        while ((second == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(second.intent.getAction()))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            second = shadowOf(camera).getNextStartedActivityForResult();
        }

        // Recreates the screen between the two captures, and the final count of two paths shows
        // that the first photo survived the new instance.
        camera = controller.recreate().get();
        shoot(second);
        // The second result goes to the recreated instance, which must then answer with both
        // photos.
        shadowOf(camera).receiveResult(second.intent, Activity.RESULT_OK, null);
        end = System.currentTimeMillis() + 20000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // Exactly one answer must arrive, with two entries in apFilePaths.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).getBooleanValue("success"));
        assertEquals(2, answers.get(0).getJSONObject("data").getJSONArray("apFilePaths").size());
    }

    @Test
    public void cancelAnswersFailureAndTakenPhotoAnswersItsFile() throws Exception {
        ShadowActivity.IntentForResult capture = openCamera("{}");
        // A cancelled capture is asserted without any polling, so the failure answer with
        // errorCode "-1001" and the finishing screen must already be in place when receiveResult
        // returns.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertFalse(answers.get(0).getBooleanValue("success"));
        assertEquals("-1001", answers.get(0).getString("errorCode"));
        assertTrue(camera.isFinishing());

        // Calling openCamera again replaces answers, controller and camera with those of a new
        // call, this time with one photo allowed and two watermark strings.
        capture = openCamera("{\"maxLimit\":1,\"watermarks\":[\"A\",\"B\"]}");
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(camera.getExternalCacheDir(), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        long end = System.currentTimeMillis() + 20000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(1, answers.size());
        assertTrue(answers.get(0).getBooleanValue("success"));
        JSONObject photo = answers.get(0).getJSONObject("data").getJSONArray("apFilePaths").getJSONObject(0);
        // Each apFilePaths entry is an object whose localPath must name an existing file.
        assertTrue(new File(photo.getString("localPath")).isFile());
        assertTrue(camera.isFinishing());
    }
}
