package com.milavan.wireless.sdk.laser.custom;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.milavan.wireless.sdk.laser.IRegisterStrategy;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.handler.SeuicHandler;
import com.milavan.wireless.sdk.laser.permission.PermissionRequestActivity;
import com.milavan.wireless.sdk.laser.view.LaserView;

/**
 * Register strategy that drives a SeuicHandler from a LaserView. register copies the view's enable
 * and auto-focus flags into the handler, then calls handle. unregister calls unHandle with the
 * stored view's context. enable and setAutoSeizeFocus forward to the handler. Registration may
 * open a storage-permission screen, with a static flag preventing a second request while one is
 * pending.
 */
public class SeuicRegisterImpl implements IRegisterStrategy {
    LaserView laserView;
    SeuicHandler seuicHandler = new SeuicHandler();


    /**
     * Without a view there is nothing to bind, so this overload does nothing.
     */
    @Override
    public void register(LaserScanCallback callback) {
    }

    @Override
    public void register(View view, LaserScanCallback callback) {
        // A null view or context ends registration early. A view that is not a LaserView is
        // ignored.
        if (view == null) {
            return;
        }

        if (view.getContext() == null) {
            return;
        }

        if (view instanceof LaserView) {
            // The cast assumes the view's context is an Activity; any other context throws
            // ClassCastException.
            Activity activity = (Activity) view.getContext();
            //requestPermission
            if (!askingForPermission && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                askingForPermission = true;
                requestPermission(activity);
            }

            // The view is kept for unregister. The flags are applied before handle so that the
            // handler starts in the view's state.
            laserView = (LaserView) view;
            seuicHandler.enable(laserView.isEnable());
            seuicHandler.setAutoSeizeFocus(laserView.isAutoSeizeFocus());
            seuicHandler.handle(view.getContext(), callback);
        }
    }


    @Override
    public void unregister() {
        if (laserView == null) {
            return;
        }

        if (laserView.getContext() == null) {
            return;
        }

        seuicHandler.unHandle(laserView.getContext(), null);
    }

    @Override
    public void enable(boolean isEnable) {
        seuicHandler.enable(isEnable);
    }

    @Override
    public void setAutoSeizeFocus(boolean isAutoSeizeFocus) {
        seuicHandler.setAutoSeizeFocus(isAutoSeizeFocus);
    }

    /**
     * Shared by every SeuicRegisterImpl instance, so only one permission screen is requested at a
     * time.
     */
    private static boolean askingForPermission = false;

    private void requestPermission(Activity activity) {
        PermissionRequestActivity.gotoPActivity(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionRequestActivity.PermissionListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // The flag is reset on any result, granted or not, so that a later
                        // register can ask again.
                        askingForPermission = false;
                    }
                });
    }
}
