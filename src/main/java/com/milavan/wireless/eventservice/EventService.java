/*
 * Static registry of listeners keyed by group id and then event name, shared by every instance.
 * onEvent creates the inner map and list on first use, and offEvent removes listeners by id.
 * postEvent delivers to one group, and postGlobalEvent delivers the same event name in every
 * group. Delivery is synchronous on the posting thread, in registration order, and the data object
 * is handed to each listener as is.
 */
package com.milavan.wireless.eventservice;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.event.IEventService;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus between native screens and hybrid containers. Listeners are kept per
 * group and event; every EventService instance shares the same listeners.
 */
public class EventService implements IEventService {

    private static final Map<String, Map<String, List<EventListener>>> GROUPS = new ConcurrentHashMap<>();

    /**
     * Nothing to set up; the registry is static and ready once the class loads.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void onEvent(String groupId, String event, EventListener listener) {
        // A null group, event or listener is ignored rather than stored; a listener added twice is
        // called twice per post.
        if (groupId == null || event == null || listener == null) {
            return;
        }
        Map<String, List<EventListener>> events = GROUPS.get(groupId);
        if (events == null) {
            events = new ConcurrentHashMap<>();
            GROUPS.put(groupId, events);
        }
        List<EventListener> listeners = events.get(event);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            events.put(event, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public void offEvent(String groupId, String event, String listenerId) {
        // A missing group or event makes this a no-op.
        Map<String, List<EventListener>> events = groupId == null ? null : GROUPS.get(groupId);
        List<EventListener> listeners = events == null || event == null ? null : events.get(event);
        if (listeners == null) {
            return;
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does not
        // disturb it; every listener with that id is removed.
        for (EventListener listener : listeners) {
            if (listenerId != null && listenerId.equals(listener.getId())) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void postEvent(String groupId, String event, JSONObject data) {
        Map<String, List<EventListener>> events = groupId == null ? null : GROUPS.get(groupId);
        deliver(events, event, data);
    }

    @Override
    public void postGlobalEvent(String event, Object data) {
        // Copies the groups first, so the set visited is fixed for this post even if groups are
        // added during delivery.
        for (Map<String, List<EventListener>> events : new ArrayList<>(GROUPS.values())) {
            deliver(events, event, data);
        }
    }

    private static void deliver(Map<String, List<EventListener>> events, String event, Object data) {
        List<EventListener> listeners = events == null || event == null ? null : events.get(event);
        if (listeners == null) {
            return;
        }
        // An exception from a listener stops delivery to the listeners after it and reaches the
        // poster.
        for (EventListener listener : listeners) {
            listener.onEvent(data);
        }
    }
}
