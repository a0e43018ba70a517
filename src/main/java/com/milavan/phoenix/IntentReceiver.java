package com.milavan.phoenix;

import android.content.Intent;

/**
 * 接受 from {@link Navigation#getIntent()} and {@link
 * Navigation.Extra#getIntent()} where the Intent is initialized usually
 */
public interface IntentReceiver {

    /**
     * Called with the Intent built by Navigation or its Extra.
     */
    void onReceived(Intent intent);

}
