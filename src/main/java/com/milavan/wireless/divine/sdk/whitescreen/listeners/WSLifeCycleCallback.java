/*
 * Connects Activity lifecycle events to WhiteScreenManager. At creation, activities for which
 * isBlackPage is true are skipped. Otherwise countFragment decides the unit of tracking. If it
 * returns false, the activity itself is counted and added as a page. If it returns true, fragment
 * callbacks are registered on the activity's support FragmentManager, so that its fragments become
 * the pages instead. Each pause asks the manager to report, and destruction removes the page.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.milavan.wireless.divine.sdk.whitescreen.WhiteScreenManager;

/**
 * 开启 Activity 生命周期监控
 *
 */
public class WSLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }

        if (WhiteScreenManager.getInstance().isBlackPage(activity)) {
            return;
        }

        if (!WhiteScreenManager.getInstance().countFragment(activity)) {
            WhiteScreenManager.getInstance().hitPageCreate(activity);
            // 未启用 Fragment 配置，直接启动 Activity 监控
            WhiteScreenManager.getInstance().addPage(activity);
        } else {
            // 启用 Fragment 配置的话，就要开启 Fragment 纬度的生命周期统计
            // 反之，无需关心 Fragment
            if (isClassExsit("android.support.v4.app.Fragment") || isClassExsit("androidx.fragment.app.Fragment")) {
                // Only a support FragmentActivity exposes getSupportFragmentManager, so plain
                // activities get no fragment tracking in this branch.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(new WSFragmentLifeCycleCallback(), true);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }
        // report is called on every pause, not only when the activity finishes, so it can run
        // several times for one activity.
        WhiteScreenManager.getInstance().report(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WhiteScreenManager.getInstance().removePage(activity);

    }



    /**
     * Catching Throwable maps linkage errors as well as ClassNotFoundException to false.
     */
    public boolean isClassExsit(String clazz) {
        try {
            Class.forName(clazz);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
