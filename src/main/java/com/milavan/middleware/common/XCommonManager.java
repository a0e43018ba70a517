/*
 * Holds the process-wide Application and serves as the shared entry point for common services.
 * init stores the context and starts the foreground and background task managers. Later calls use
 * that context for resources, read the login session id, and signal the app to open its home page
 * or log out. init must run before getString, which dereferences the stored context.
 */
package com.milavan.middleware.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.middleware.common.task.TaskBackgroundManager;
import com.milavan.middleware.common.task.TaskManager;

import de.greenrobot.event.EventBus;

public class XCommonManager {

    public static final String ACTION_LOGOUT = "com.milavan.ntms.app.common.login.out";

    private static Application mContext;

    private XCommonManager() {
    }

    public static void setContext(Application context) {
        mContext = context;
    }

    /**
     * The context is stored first so that both task managers receive it before their waiting tasks
     * start.
     */
    public static void init(Application application) {
        setContext(application);
        TaskManager.instance().setContext(getContext());
        TaskManager.instance().startWaitTask();
        TaskBackgroundManager.instance().setContext(getContext());
        TaskBackgroundManager.instance().startWaitTask();
    }

    public static Application getContext() {
        return mContext;
    }

    public static String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    public static String getSession() {
        return CNLoginManager.getCnSid();
    }

    /**
     * The page is opened by whichever subscriber on the default EventBus handles
     * OpenY2HomePageEvent, and the event carries the calling activity.
     */
    public static void openY2Homepage(Activity context) {
        EventBus.getDefault().post(new OpenY2HomePageEvent(context));
    }

    /**
     * Receivers registered for ACTION_LOGOUT perform the logout, because this method only sends
     * the broadcast.
     */
    public static void openAppLoginOut(Activity context) {
        context.sendBroadcast(new Intent(ACTION_LOGOUT));
    }


    /**
     * The constructor is private, so only openY2Homepage creates these events.
     */
    public static class OpenY2HomePageEvent {
        private Activity activity;

        private OpenY2HomePageEvent(Activity context) {
            activity = context;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
