/*
 * Listener that receives the text of each MQTT message on subscribed topics.
 */
package com.milavan.android.linkiot;

public interface LinkMessageCallback {

    void onMessageArrived(String msg);

}
