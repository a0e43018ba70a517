/*
 * Register strategy that passes a LaserView's enable and auto-focus flags to a MobydataHandler,
 * starts it with the view's context, and later stops it through the remembered view. It makes no
 * permission request.
 */
package com.milavan.wireless.sdk.laser.custom;

import android.view.View;

import com.milavan.wireless.sdk.laser.IRegisterStrategy;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.handler.MobydataHandler;
import com.milavan.wireless.sdk.laser.view.LaserView;

public class MobydataRegisterImpl implements IRegisterStrategy {
    LaserView laserView;
    MobydataHandler handler = new MobydataHandler();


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

        // Any view other than a LaserView is ignored, and then laserView stays unset, so
        // unregister does nothing.
        if (view instanceof LaserView) {
            laserView = (LaserView) view;
            handler.enable(laserView.isEnable());
            handler.setAutoSeizeFocus(laserView.isAutoSeizeFocus());
            handler.handle(view.getContext(), callback);
        }
    }


    /**
     * The handler is stopped only if an earlier register stored a view that still has a context.
     */
    @Override
    public void unregister() {
        if (laserView == null) {
            return;
        }

        if (laserView.getContext() == null) {
            return;
        }

        handler.unHandle(laserView.getContext(), null);
    }

    @Override
    public void enable(boolean isEnable) {
        handler.enable(isEnable);
    }

    @Override
    public void setAutoSeizeFocus(boolean isAutoSeizeFocus) {
        handler.setAutoSeizeFocus(isAutoSeizeFocus);
    }

}
