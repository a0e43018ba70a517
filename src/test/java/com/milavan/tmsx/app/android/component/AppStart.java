package com.milavan.tmsx.app.android.component;

import android.os.Looper;

import com.aice.appstartfaster.dispatcher.AppStartTaskDispatcher;
import com.milavan.android.login.activity.SplashActivity;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's start-up as the splash screen does once the privacy consent is given. */
public final class AppStart {

    private AppStart() {
    }

    public static void run() {
        SplashActivity.InitListener hook = ReflectionHelpers.getStaticField(SplashActivity.class, "sInitListener");
        hook.init();
        // the start-up waits a short time for its background tasks; here they are let finish
        ThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(AppStartTaskDispatcher.class, "EXECUTOR");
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
