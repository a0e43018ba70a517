/*
 * A view that draws nothing and, once given a PeripheralScanWrapper, stops that wrapper when it
 * leaves the window. This ties the scanners' lifetime to the page that holds the view.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.view.View;

/**
 * Placeholder view of the Bluetooth scanner component: it takes no room and lets go of the
 * scanners when the page closes.
 */
public class OPeripheralView extends View {

    private PeripheralScanWrapper peripheralScanWrapper;

    public OPeripheralView(Context context) {
        super(context);
    }

    public void setPeripheralScanWrapper(PeripheralScanWrapper peripheralScanWrapper) {
        this.peripheralScanWrapper = peripheralScanWrapper;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When no wrapper was set, detaching does nothing.
        if (peripheralScanWrapper != null) {
            peripheralScanWrapper.stop();
        }
    }
}
