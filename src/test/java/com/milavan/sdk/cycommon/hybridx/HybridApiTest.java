/*
 * Exercises services that start-up gives pages: the _cy_ scan API called through
 * AppTestSupport.HeCall, the user id from HxUserSdk, and image display through UIManager. Scan is
 * checked in two steps. First the call starts ScanActivity for a result. Then the test feeds a
 * result into ActivityForResultUtil under request code 1002, as the container would, and reads the
 * answer recorded on the HeCall. Each test uses the activity built in setUp as its page.
 */
package com.milavan.sdk.cycommon.hybridx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.milavan.android.login.XLoginModule;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserSdk;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.uiservice.UIManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the hybrid start-up (J29) gives pages: the app's "_cy_" API (J30), its user service (J38) and its
 * image adapter (Picasso).
 */
@RunWith(RobolectricTestRunner.class)
public class HybridApiTest {

    private Activity page;

    @Before
    public void setUp() {
        AppTestSupport.startApp();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void scanFromAPageAnswersWithTheCodeOrCancel() {
        // run() makes the call and returns the same HeCall, so its answers list can be read after
        // the result is delivered.
        AppTestSupport.HeCall scan = new AppTestSupport.HeCall(page, "_cy_", "scan", "{}").run();
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());

        // The container hands the scanner's result back.
        ActivityForResultUtil.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("result", "SF123"));
        assertTrue(scan.answers.get(0).getBooleanValue("success"));
        assertEquals("SF123", scan.answers.get(0).getJSONObject("data").getString("result"));

        AppTestSupport.HeCall cancelled = new AppTestSupport.HeCall(page, "_cy_", "scan", "{}").run();
        // A cancelled scan comes with no Intent at all, and the answer must still be a failure
        // answer rather than nothing.
        ActivityForResultUtil.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.answers.get(0).getBooleanValue("success"));
        assertEquals("-1002", cancelled.answers.get(0).getString("errorCode"));
    }

    @Test
    public void userIdComesFromTheCachedAccountWhenNoSessionIsLoaded() {
        // With the session cleared, getUserId falls back to the cached account JSON, and the
        // numeric cnAccountId 42 comes back as the string "42".
        CNSessionManager.getInstance().clear();
        SPUtils.instance().putString(XLoginModule.CACHE_USER_INFO, "{\"cnAccountId\":42}");
        assertEquals("42", HxUserSdk.getInstance().getUserId());
    }

    @Test
    public void theImageAdapterShowsAnImageThroughPicasso() throws Exception {
        File png = new File(page.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(page);
        UIManager.getInstance().displayImage("file://" + png.getAbsolutePath(), view);
        // Picasso hands its results to the main thread in batches, 200 ms apart.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // A non-null drawable shows the decoded image reached the view.
        assertNotNull(view.getDrawable());
    }
}
