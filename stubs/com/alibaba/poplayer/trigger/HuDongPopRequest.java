// Stand-in for the pop-layer SDK's pop request: the event that triggered it and the config item it shows.
package com.alibaba.poplayer.trigger;

public class HuDongPopRequest {
    public BaseConfigItem mConfigItem;
    private final Event mEvent;

    public HuDongPopRequest(Event event, BaseConfigItem configItem) {
        mEvent = event;
        mConfigItem = configItem;
    }

    public BaseConfigItem getConfigItem() {
        return mConfigItem;
    }

    public Event getEvent() {
        return mEvent;
    }
}
