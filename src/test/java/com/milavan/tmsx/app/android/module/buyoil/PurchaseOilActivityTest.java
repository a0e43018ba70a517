/*
 * Robolectric tests of the fuel-purchase activity opened from its deep link, covering the consent
 * panel whose answer is kept in SpUtil and the JavaScript bridge the activity registers on its
 * WebView under the name czb. open builds every activity from the same intent, so a later call
 * sees whatever consent an earlier one stored. toastSays accepts either a plain toast text or a
 * custom toast view that contains the text.
 */
package com.milavan.tmsx.app.android.module.buyoil;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Toast;

import com.milavan.android.login.util.SpUtil;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;
import com.milavan.tmsx.app.android.utils.NavUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fuel-purchase page opened by its deep link: the consent panel, the auth-code step and the
 * page's navigation bridge (window.czb).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOilActivityTest {

    private static PurchaseOilActivity open() {
        // The target URL is encoded so that its own query, a=1, stays inside the url parameter
        // instead of becoming a parameter of the deep link.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tmscy://page/purchaseOil?url=" + Uri.encode("https://fuel.example/station?a=1")));
        return Robolectric.buildActivity(PurchaseOilActivity.class, link).setup().get();
    }

    /**
     * Package-private so other tests can reuse it; it returns false when no toast has been shown,
     * and otherwise matches the toast text exactly or finds the text anywhere in a custom toast
     * view.
     */
    static boolean toastSays(String text) {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && TaskDetailActivityTest.contains(toast.getView(), text));
    }

    @Test
    public void consentIsAskedOnceAndWithoutTheSigningSecretThePageCloses() {
        // Before consent the auth panel is visible and the WebView hidden, and declining finishes
        // the activity and leaves the stored flag false.
        PurchaseOilActivity refused = open();
        assertEquals(View.VISIBLE, refused.findViewById(R.id.auth_layout).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.webview).getVisibility());
        refused.findViewById(R.id.disagree_button).performClick();
        assertTrue(refused.isFinishing());
        assertFalse(SpUtil.getInstance().getBoolean("tuanyou_authoritarian", false));

        // Agreeing stores the flag, after which the activity finishes with a missing-secret toast
        // because the auth-code step cannot run.
        PurchaseOilActivity agreed = open();
        agreed.findViewById(R.id.agree_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtil.getInstance().getBoolean("tuanyou_authoritarian", false));
        // The device's security store holds no fuel-service secret here, so no auth code is asked.
        assertTrue(toastSays("签名密钥缺失"));
        assertTrue(agreed.isFinishing());

        // With the flag already stored, a new activity skips the consent panel.
        PurchaseOilActivity again = open();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, again.findViewById(R.id.auth_layout).getVisibility());
    }

    @Test
    public void pageNavigationBridgeOffersTheInstalledMapApps() throws Exception {
        PurchaseOilActivity activity = open();
        // The bridge is fetched from the shadow WebView and called by reflection with four
        // strings, which the second call shows to be start longitude, start latitude, destination
        // longitude and destination latitude.
        Object czb = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("czb");

        // An empty third argument is rejected with a bad-data toast before any map app is looked
        // up.
        czb.getClass().getMethod("startNavigate", String.class, String.class, String.class, String.class)
                .invoke(czb, "120.1", "30.2", "", "31.0");
        assertEquals("有不正确的数据", ShadowToast.getTextOfLatestToast());

        // Installing only the package under NavUtil.PKG_GAODE makes it the single row of the
        // chooser sheet.
        PackageInfo amap = new PackageInfo();
        amap.packageName = NavUtil.PKG_GAODE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        czb.getClass().getMethod("startNavigate", String.class, String.class, String.class, String.class)
                .invoke(czb, "120.1", "30.2", "121.5", "31.2");
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView apps = sheet.findViewById(com.milavan.wireless.sdk.hybridX.cpt.R.id.chosenBtnList);
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("高德地图", String.valueOf(apps.getAdapter().getItem(0)));

        // Clicking that row starts an activity aimed at the package, with the destination passed
        // as dlat=31.2 and dlon=121.5, taken from the fourth and third arguments.
        apps.performItemClick(null, 0, 0);
        Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NavUtil.PKG_GAODE, nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().contains("dlat=31.2&dlon=121.5"));
    }
}
