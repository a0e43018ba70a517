/*
 * Replays the app's start-up for tests by calling the init listener that SplashActivity keeps in a
 * static field. It then pumps the main looper until the thread pool of the start-up dispatcher has
 * no active tasks. signIn saves a fixed session for account 7 through CNSessionManager, so code
 * run after it sees a signed-in user.
 */
package com.milavan.tmsx.app.android.component;

import android.os.Looper;

import com.aice.appstartfaster.dispatcher.AppStartTaskDispatcher;
import com.milavan.android.login.activity.SplashActivity;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's start-up as the splash screen does once the privacy consent is given. */
public final class AppStart {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private AppStart() {
    }

    /** Signs account 7 in, as the sign-in screen leaves it: a session id and a refresh token. */
    public static CnLoginInfo signIn() {
        CnLoginInfo info = new CnLoginInfo();
        info.setSessionId("sid-7");
        info.setRefreshToken("rt-7");
        info.setCnAccountId(7L);
        CNSessionManager.getInstance().saveCnLoginInfo(info);
        return info;
    }

    public static void run() {
        // Read by reflection because the field isn't public; calling init runs the same start-up
        // that the splash screen would run.
        SplashActivity.InitListener hook = ReflectionHelpers.getStaticField(SplashActivity.class, "sInitListener");
        hook.init();
        // the start-up waits a short time for its background tasks; here they are let finish
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(AppStartTaskDispatcher.class, "EXECUTOR");
        // At most 1000 rounds of 20 ms bound the wait to about 20 s. Each round idles the main
        // looper before checking, because background tasks may be waiting on work posted there.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tasks.getActiveCount() == 0) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last finished tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
