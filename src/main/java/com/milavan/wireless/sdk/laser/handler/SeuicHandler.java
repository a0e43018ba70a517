/*
 * Scans arrive through a service. handle subscribes this object to the default EventBus and starts
 * the service, which posts a SeuicMessage for each code. onSeuicMessage passes each message on
 * through scanFinish on the main thread. unHandle reverses both steps.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.custom.SeuicMessage;
import com.milavan.wireless.sdk.laser.custom.service.SeuicHanderService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Seuic PDAs: the foreground SeuicHanderService drives the scanner and its scan keys and posts
 * each code (SeuicMessage) on the EventBus.
 */
public class SeuicHandler extends BaseHandler {

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        if (context == null) {
            return;
        }
        this.outCallback = callback;
        // The guard stops a repeated handle from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(context, SeuicHanderService.class);
        // From Android O on, a background start has to be a foreground-service start, and the
        // service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        this.outCallback = null;
        EventBus.getDefault().unregister(this);
        if (context != null) {
            context.stopService(new Intent(context, SeuicHanderService.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeuicMessage(SeuicMessage message) {
        scanFinish(message.result);
    }
}
