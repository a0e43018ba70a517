/*
 * Mutable event record; its timestamp is the creation time in milliseconds, and its params start
 * as an empty map.
 */
package com.milavan.wireless.sdk.tracker.node;

import java.util.HashMap;
import java.util.Map;

/**
 * One event of the user's chain: what happened, on which page, when, with its params.
 */
public class Node {
    public String eventName;
    public String pageName;
    public long timestamp = System.currentTimeMillis();
    public Map<String, String> params = new HashMap<>();

    public Node(String eventName, String pageName) {
        this.eventName = eventName;
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        // One-line form for logs, for example Node{click,home,123,{}}.
        return "Node{" + eventName + "," + pageName + "," + timestamp + "," + params + "}";
    }
}
