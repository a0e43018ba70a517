/*
 * Contract of a grouped event bus in which listeners are keyed by group, event and id. Delivery
 * goes either to one group or across all groups, and Initer registers EventService under it.
 */
package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

public interface IEventService extends IProvider {

    /** Listens to an event within a group (e.g. one page). */
    void onEvent(String groupId, String event, EventListener listener);

    /** Removes the listener whose getId() is listenerId. */
    void offEvent(String groupId, String event, String listenerId);

    /** Delivers to the event's listeners of one group. */
    void postEvent(String groupId, String event, JSONObject data);

    /** Delivers to the event's listeners of every group. */
    void postGlobalEvent(String event, Object data);
}
