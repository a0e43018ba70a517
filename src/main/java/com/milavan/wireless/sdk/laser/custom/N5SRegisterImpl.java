/*
 * Works like the other device strategies: a LaserView's flags are copied into an N5SHandler before
 * handle, unregister calls unHandle with the stored view's context, and the setters forward to the
 * handler.
 */
package com.milavan.wireless.sdk.laser.custom;

import android.view.View;

import com.milavan.wireless.sdk.laser.IRegisterStrategy;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.handler.N5SHandler;
import com.milavan.wireless.sdk.laser.view.LaserView;

/**
 * Registers scans through N5SHandler when given a LaserView; chosen only when
 * N5SHandler.isMilavanN5S() held at lookup.
 */
public class N5SRegisterImpl implements IRegisterStrategy {
    LaserView laserView;
    N5SHandler n5SHandler = new N5SHandler();


    /**
     * This overload without a view is a no-op.
     */
    @Override
    public void register(LaserScanCallback callback) {
    }

    @Override
    public void register(View view, LaserScanCallback callback) {
        if (view == null) {
            return;
        }

        if (view.getContext() == null) {
            return;
        }

        // The view is stored before handling starts so that unregister can find its context. A
        // view of any other type leaves nothing to undo.
        if (view instanceof LaserView) {
            laserView = (LaserView) view;
            n5SHandler.enable(laserView.isEnable());
            n5SHandler.setAutoSeizeFocus(laserView.isAutoSeizeFocus());
            n5SHandler.handle(view.getContext(), callback);
        }
    }


    /**
     * If nothing was registered, or the context is gone, unHandle is not called.
     */
    @Override
    public void unregister() {
        if (laserView == null) {
            return;
        }

        if (laserView.getContext() == null) {
            return;
        }

        n5SHandler.unHandle(laserView.getContext(), null);
    }

    @Override
    public void enable(boolean isEnable) {
        n5SHandler.enable(isEnable);
    }

    @Override
    public void setAutoSeizeFocus(boolean isAutoSeizeFocus) {
        n5SHandler.setAutoSeizeFocus(isAutoSeizeFocus);
    }

}
