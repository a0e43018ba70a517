/*
 * LaserView builds an implementation by reflection, registers it with itself and a callback,
 * forwards enable and focus changes to it, and unregisters it on detach.
 */
package com.milavan.wireless.sdk.laser;

import android.view.View;

/**
 * Binds a LaserView to one kind of PDA scanner.
 */
public interface IRegisterStrategy {

    void register(LaserScanCallback callback);

    void register(View view, LaserScanCallback callback);

    void unregister();

    void enable(boolean isEnable);

    void setAutoSeizeFocus(boolean isAutoSeizeFocus);
}
