/*
 * Checks SplashActivity's privacy-consent flow under Robolectric. setUp sets the context and
 * clears the stored consent, so every launched splash shows the consent dialog. Tests press dialog
 * buttons with click, which acts on the latest dialog and then idles the main looper. The static
 * init listener is set before launch to record whether the host init ran; setting it to null keeps
 * an earlier test's listener from firing. The last test checks that after consent an AMap
 * truck-route search runs and reports the SDK's network error.
 */
package com.milavan.android.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.milavan.android.login.activity.privacy.PrivacyHelper;
import com.milavan.ntms.app.login.R;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start-up consent (J1, J2): the splash screen waits for the privacy agreement; accepting stores
 * it and runs the host's init, declining twice leaves the way back on the screen, which leads to
 * the last consent; the agreements open from their links; the consent also reaches the search SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashConsentTest {

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        // Consent is stored outside the activity, so it is reset before each launch.
        PrivacyHelper.setConfirmPrivacyAgreement(false);
    }

    @Test
    public void acceptingStoresConsentAndRunsTheHostInit() {
        final boolean[] inited = {false};
        // Set before setup(), because the activity may need the listener as soon as it is created
        // and consent is given.
        SplashActivity.setInitListener(() -> inited[0] = true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        click(DialogInterface.BUTTON_POSITIVE);

        assertTrue(PrivacyHelper.isConfirmPrivacyAgreement());
        assertTrue(inited[0]);
    }

    @Test
    public void decliningTwiceShowsTheGuide() {
        SplashActivity.setInitListener(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide stays hidden until the consent is declined twice.
        assertEquals(View.GONE, activity.findViewById(R.id.splash_guide).getVisibility());

        click(DialogInterface.BUTTON_NEGATIVE);
        // click always takes the latest dialog, so the second decline acts on whatever dialog the
        // first decline left showing.
        click(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_guide).getVisibility());
        assertFalse(PrivacyHelper.isConfirmPrivacyAgreement());
    }

    @Test
    public void agreementLinksOpenTheTextsAndTheGuideLeadsToTheLastConsent() {
        final boolean[] inited = {false};
        SplashActivity.setInitListener(() -> inited[0] = true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.privacy_content);
        Spanned text = (Spanned) content.getText();
        // Finds where the privacy-protocol link text sits in the dialog content, then takes the
        // ClickableSpan covering its first character.
        int at = text.toString().indexOf(activity.getString(R.string.privacy_link_privacy_protocol));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        ShadowLooper.idleMainLooper();
        // The link must start an activity whose data is the privacy agreement URL.
        assertEquals(PrivacyHelper.CN_PRIVACY_AGREEMENT_URL,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        click(DialogInterface.BUTTON_NEGATIVE);
        click(DialogInterface.BUTTON_NEGATIVE);
        // Clicking the guide brings back the last consent. Accepting it must then store the
        // consent and run the host init.
        activity.findViewById(R.id.splash_guide).performClick();
        ShadowLooper.idleMainLooper();
        click(DialogInterface.BUTTON_POSITIVE);

        assertTrue(PrivacyHelper.isConfirmPrivacyAgreement());
        assertTrue(inited[0]);
    }

    @Test
    public void afterTheConsentARouteSearchReachesItsRequest() throws Exception {
        SplashActivity.setInitListener(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);

        final int[] code = {0};
        RouteSearch search = new RouteSearch(activity);
        // The listener stores the error code; 0 means no result has arrived yet.
        search.setOnTruckRouteSearchListener((result, errorCode) -> code[0] = errorCode);
        search.calculateTruckRouteAsyn(new RouteSearch.TruckRouteQuery(new RouteSearch.FromAndTo(
                new LatLonPoint(31, 121), new LatLonPoint(31.1, 121.1)), 7, null, 2));
        // Waits until the asynchronous search reports any non-zero code.
        AppTestSupport.waitFor(() -> code[0] != 0);
        // The map service is not reachable here: the request ends in the SDK's network error.
        assertEquals(AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION, code[0]);
    }

    private static void click(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
