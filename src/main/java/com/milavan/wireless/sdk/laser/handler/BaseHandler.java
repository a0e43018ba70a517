/*
 * Holds the callback and the two gating flags that every handler shares. Subclasses set
 * outCallback and call scanFinish, which forwards a result only when enable and auto are both
 * true.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;

public class BaseHandler implements IHandler {

    protected LaserScanCallback outCallback;

    private boolean enable;

    private boolean auto;

    @Override
    public void handle(Context context, LaserScanCallback callback) {

    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {

    }

    /**
     * Sets both flags, so enable(true) also undoes an earlier setAutoSeizeFocus(false).
     */
    @Override
    public void enable(boolean enable) {
        this.enable = enable;
        this.auto = enable;
    }

    @Override
    public void setAutoSeizeFocus(boolean autoSeizeFocus) {
        this.auto = autoSeizeFocus;
    }


    /**
     * Drops null results. For example, enable(true) followed by setAutoSeizeFocus(false)
     * suppresses every delivery.
     */
    protected void scanFinish(LaserScanResult result) {
        if (result == null) {
            return;
        }
        if (!enable || !auto) {
            return;
        }
        if (outCallback != null) {
            outCallback.scanFinish(result);
        }
    }
}
