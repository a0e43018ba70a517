/*
 * Facade over IEventService for grouped and global events. Each method first passes checkService,
 * which binds the registered service when it has changed. When no service is registered, the
 * method returns without effect.
 */
package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

public class HxEventSdk extends HxApiSdk {

    IEventService iEventService;

    private HxEventSdk() {
    }

    private static class InstanceHolder {
        static HxEventSdk INSTANCE = new HxEventSdk();
    }

    public static HxEventSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iEventService;
    }

    @Override
    public String getServiceName() {
        return IEventService.class.getSimpleName();
    }

    /**
     * A listener added here is later removed by passing its getId value to offEvent with the same
     * group and event.
     */
    public void onEvent(String groupId, String event, EventListener listener) {
        if (checkService("onEvent")) {
            iEventService.onEvent(groupId, event, listener);
        }
    }

    public void offEvent(String groupId, String event, String listenerId) {
        if (checkService("offEvent")) {
            iEventService.offEvent(groupId, event, listenerId);
        }
    }

    /**
     * Without a registered service the event is dropped after a log line, and no listener hears
     * it.
     */
    public void postEvent(String groupId, String event, JSONObject data) {
        if (checkService("postEvent")) {
            iEventService.postEvent(groupId, event, data);
        }
    }

    /**
     * Unlike postEvent, this takes any object as data and no group.
     */
    public void postGlobalEvent(String event, Object data) {
        if (checkService("postGlobalEvent")) {
            iEventService.postGlobalEvent(event, data);
        }
    }
}
