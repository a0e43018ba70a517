/*
 * Drives the splash screen with a deep-link intent, then feeds the account layer a failed sign-in
 * and a successful one and checks what the screen does after each. The main looper is idled after
 * every step because the screen reacts through posted work, and the assertions only hold once that
 * work has run.
 */
package com.milavan.tmsx.app.android.module.splash;

import android.content.Intent;
import android.net.Uri;

import com.milavan.tmsx.app.android.component.account.AccountWrapper;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * This part's own splash (tmscy://page/splash): router set-up, then sign-in, then the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void afterRouterSetUpItWaitsForSignInThenOpensHome() throws Exception {
        // Uses the start-up helper of TaskDetailActivityTest, so both tests begin from the same
        // started app.
        TaskDetailActivityTest.startApp();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/splash"))).setup().get();
        ShadowLooper.idleMainLooper();

        // The account layer reports a failed sign-in, then a successful one.
        AccountWrapper.getInstance().onLogin(false, 7, "验证码错误");
        ShadowLooper.idleMainLooper();
        // A failed sign-in shows its message as a toast and leaves the splash open.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        AccountWrapper.getInstance().onLogin(true, 0, null);
        ShadowLooper.idleMainLooper();
        Intent home;
        // The splash may start other screens first, so started intents are drained until the home
        // screen turns up or none are left. home is null only if the home screen was never
        // started.
        do {
            home = shadowOf(splash).getNextStartedActivity();
        } while (home != null && !HomePageActivity.class.getName().equals(home.getComponent().getClassName()));
        assertTrue(home != null);
        assertTrue(splash.isFinishing());
    }
}
