/*
 * One shared store of rules, indexed kind, then id, then timing. Collections are merged in: a
 * later trigger replaces an earlier one only under the same kind, id and timing, and all others
 * are kept. Both methods are synchronized, so adding and reading from different threads see a
 * consistent map.
 */
package com.milavan.permission;

import com.milavan.permission.bean.PermissionCollection;
import com.milavan.permission.bean.PermissionTrigger;

import java.util.HashMap;
import java.util.Map;

/**
 * Store of the configured permission rules; a later collection overrides the same kind/id/timing.
 */
public class PermissionHolder {

    /**
     * Created eagerly, so getInstance needs no locking and every caller shares one set of rules.
     */
    private static final PermissionHolder sInstance = new PermissionHolder();

    /**
     * kind -> id -> timing -> trigger
     */
    private final Map<String, Map<String, Map<String, PermissionTrigger>>> mRules = new HashMap<>();

    public static PermissionHolder getInstance() {
        return sInstance;
    }

    /**
     * A null collection is ignored, and a null kind map inside it leaves that kind unchanged.
     */
    public synchronized void addCollection(PermissionCollection collection) {
        if (collection == null) {
            return;
        }
        merge("action", collection.getAction());
        merge("router", collection.getRouter());
        merge("lifecycle", collection.getLifecycle());
    }

    /**
     * Example: action.scan already holds {before:A}; merging {scan:{after:B}} gives {before:A,
     * after:B}, and merging {scan:{before:C}} then replaces A with C.
     */
    private void merge(String kind, Map<String, Map<String, PermissionTrigger>> rules) {
        if (rules == null) {
            return;
        }
        Map<String, Map<String, PermissionTrigger>> byId = mRules.get(kind);
        if (byId == null) {
            byId = new HashMap<>();
            mRules.put(kind, byId);
        }
        for (Map.Entry<String, Map<String, PermissionTrigger>> entry : rules.entrySet()) {
            // An id mapped to null is skipped, so it cannot wipe the timings already stored for
            // it.
            if (entry.getValue() == null) {
                continue;
            }
            Map<String, PermissionTrigger> byTiming = byId.get(entry.getKey());
            if (byTiming == null) {
                byTiming = new HashMap<>();
                byId.put(entry.getKey(), byTiming);
            }
            // putAll copies the entries but keeps the same PermissionTrigger objects, so changes
            // to them later show through here.
            byTiming.putAll(entry.getValue());
        }
    }

    /**
     * The rule for kind ("action", "router", "lifecycle"), id and timing, or null when none.
     */
    public synchronized PermissionTrigger getTrigger(String kind, String id, String timing) {
        // An unknown kind or id returns null, just like a missing timing, so callers check null
        // only once.
        Map<String, Map<String, PermissionTrigger>> byId = mRules.get(kind);
        if (byId == null) {
            return null;
        }
        Map<String, PermissionTrigger> byTiming = byId.get(id);
        return byTiming == null ? null : byTiming.get(timing);
    }
}
