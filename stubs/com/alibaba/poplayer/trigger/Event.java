// Stand-in for the pop-layer SDK's trigger event: the event URI and its encoded parameters.
package com.alibaba.poplayer.trigger;

public class Event {
    public final String uri;
    public final String param;

    public Event(String uri, String param) {
        this.uri = uri;
        this.param = param;
    }

    @Override
    public String toString() {
        return "Event{uri=" + uri + ", param=" + param + "}";
    }
}
