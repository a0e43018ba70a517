/*
 * Calls the Weex 1 media modules through WeexPage.call, as the page's JS does. Camera intents are
 * answered with Robolectric's activity shadow, and network services are pointed at a LocalBackend
 * made for each test. OSS calls first fetch a token by mtop, so oss() sets that reply with the
 * local server as the endpoint. The OCR service reads its URL and app code from system properties;
 * these are set for that one test and cleared in finally, so later tests never see them.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.Manifest;
import android.app.Activity;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.LocalBackend;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;

import static com.milavan.tmsx.app.android.component.weex.WeexPage.CB;
import static com.milavan.tmsx.app.android.component.weex.WeexPage.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weex 1 modules for photos, files on OSS, card reading and voice memos, called as the page's JS
 * calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexMediaModulesTest {

    private LocalBackend backend;
    private WeexPage page;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend();
        page = new WeexPage();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Writes a small file in the cache dir. The modules are given only its path, and the content
     * need not be a real image.
     */
    private File file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        new FileWriter(file).append(content).close();
        return file;
    }

    @Test
    public void takenPhotoComesBackToThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SimpleJSCallback cb = page.call("YPhoto", "takePhoto", CB);

        ShadowActivity.IntentForResult camera = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result carries no data intent, yet the page still gets a .jpg path, sent both as
        // photoURL and as absoluteFilePath.
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        JSONObject data = answer(cb).getJSONObject("data");
        assertTrue(data.getString("photoURL").endsWith(".jpg"));
        assertEquals(data.getString("photoURL"), data.getString("absoluteFilePath"));
    }

    /** OSS on this machine: the token names the local server as the endpoint. */
    private void oss() {
        backend.replies.put("mtop.milavan.tmsx.practice.general.app.getOssToken", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{"
                + "\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\",\"securityToken\":\"st\","
                + "\"expiration\":\"2099-01-01T00:00:00Z\",\"endpoint\":\"" + backend.url() + "\"}}");
    }

    @Test
    public void imageUploadedToOssAnswersItsKey() throws Exception {
        oss();
        // The "*" entry answers the upload request itself with an empty body.
        backend.replies.put("*", "");

        SimpleJSCallback cb = page.call("YOssUtils", "uploadImageWithOssKey", file("a.jpg", "jpg").getPath(), "Y2App/a.jpg", CB);
        WeexPage.await(cb);

        assertTrue(answer(cb).getBooleanValue("success"));
        // The page is answered with the OSS key it passed in, not with a URL.
        assertEquals("Y2App/a.jpg", answer(cb).getString("data"));
    }

    @Test
    public void ossDownloadIsKeptInItsFolder() throws Exception {
        oss();
        // The object is served under the bucket folder followed by the key.
        backend.replies.put("/ylpt-upload-prd-hz/Y2App/b.jpg", "picture");

        SimpleJSCallback cb = page.call("YOssUtils", "downloadImage", "Y2App/b.jpg", CB);
        WeexPage.await(cb);

        File kept = new File(answer(cb).getString("data"));
        // The download is kept on the device under oss/ followed by the same key.
        assertTrue(kept.getPath().endsWith("oss/Y2App/b.jpg"));
        assertEquals("picture", new String(java.nio.file.Files.readAllBytes(kept.toPath()), "UTF-8"));
        // A key that climbs out of the folder with .. answers failure.
        assertFalse(answer(page.call("YOssUtils", "downloadImage", "../../secret.txt", CB)).getBooleanValue("success"));
    }

    @Test
    public void driverLicenceIsReadByTheOcrService() throws Exception {
        System.setProperty("ocr.driverlicense.url", backend.url() + "/ocr/driver");
        System.setProperty("securityguard.extra.ocr_app_code", "code-1");
        try {
            // The service wraps its result as a JSON string inside
            // outputs[0].outputValue.dataValue. The module parses that string, so name Li reaches
            // the page as data.name.
            backend.replies.put("/ocr/driver", "{\"outputs\":[{\"outputValue\":{\"dataValue\":"
                    + "\"{\\\"success\\\":true,\\\"name\\\":\\\"Li\\\"}\"}}]}");

            JSONObject answer = answer(page.call("YOcrUtils", "ocrDriverLicenseFace", file("card.jpg", "img").getPath(), CB));

            assertTrue(answer.getBooleanValue("success"));
            assertEquals("Li", answer.getJSONObject("data").getString("name"));
        } finally {
            System.clearProperty("ocr.driverlicense.url");
            System.clearProperty("securityguard.extra.ocr_app_code");
        }
    }
}
