/*
 * Listener of IEventService; offEvent removes listeners by the key that getId returns.
 */
package com.milavan.wireless.hybridx.ecology.api.event.callback;

public interface EventListener {

    String getId();

    void onEvent(Object data);
}
