/*
 * Checks two hand-overs to other apps. For navigation, packages are installed in the shadow
 * package manager so NavUtil offers them in its chooser sheet, and picking one starts that app's
 * route intent from the application context. For calls, IntentUtil.callPhone opens the dialler and
 * reports success or failure through its callback.
 */
package com.milavan.tmsx.app.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.milavan.tmsx.middleware.component.amap.nav.ExternalNavigatorOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Handing the driver over to other apps: a map app chosen from the installed ones for the route,
 * and the phone dialer with an extension after a pause.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalAppsTest {

    private static void install(String pkg) {
        // Only the package name is set, which is enough for the package manager shadow to list the
        // package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void chosenMapAppGetsTheRouteAndTheNameIsCopied() {
        install(NavUtil.PKG_BAIDU);
        install(NavUtil.PKG_TENGXUN);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        NavUtil.navChoose(page, new ExternalNavigatorOptions(31.23, 121.47, "一号仓"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView apps = sheet.findViewById(com.milavan.wireless.sdk.hybridX.cpt.R.id.chosenBtnList);
        // The sheet has one row per installed map app.
        assertEquals(2, apps.getAdapter().getCount());
        // Position 1 picks the second app, which the test expects to start the qqmap scheme.
        apps.performItemClick(null, 1, 1);

        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("qqmap", route.getData().getScheme());
        // The destination is given as latitude then longitude, and the place name is passed as to.
        assertEquals("31.23,121.47", route.getData().getQueryParameter("tocoord"));
        assertEquals("一号仓", route.getData().getQueryParameter("to"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The destination name is also copied to the clipboard, and the sheet is closed.
        assertEquals("一号仓", clipboard.getText().toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void dialerGetsTheExtensionAfterAPause() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Slot 0 records success and slot 1 records failure; an array lets the anonymous callback
        // set them.
        boolean[] outcome = new boolean[2];
        IntentUtil.ResultCallback callback = new IntentUtil.ResultCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = true;
            }

            @Override
            public void onFailure() {
                outcome[1] = true;
            }
        };

        IntentUtil.callPhone(page, " +8613800001111123 ", callback);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is trimmed and a comma, the dialler's pause, is put after the 11 digits that
        // follow +86, so +8613800001111123 becomes +8613800001111,123.
        assertEquals("tel:+8613800001111,123", dial.getDataString());
        assertTrue(outcome[0]);

        IntentUtil.callPhone(page, "", callback);
        // An empty number reports failure.
        assertTrue(outcome[1]);
    }
}
