/*
 * Process-wide registry mapping handle names to Target values in a concurrent map. bind replaces
 * any earlier entry for the same name, getTarget returns null for an unbound name, and
 * getTargetMap exposes the live map itself.
 */
package com.milavan.phoenix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * targetMap 通过  key-value
 */
final class TargetBinder {

    private static final Map<String, Target> targetMap = new ConcurrentHashMap<>(100);

    /**
     * Throws even when reached by reflection, so the class is never instantiated.
     */
    private TargetBinder(){
        throw new AssertionError();
    }

    static Target getTarget(String handleName) {
        return targetMap.get(handleName);
    }

    static Map<String, Target> getTargetMap() {
        return targetMap;
    }

    /**
     * 绑定key-value through targetURL
     */
    static void bind(String handleName, String targetUrl) {
        targetMap.put(handleName, Targets.target(targetUrl));
    }

    /**
     *绑定key-value through Target
     */
    static void bind(String handleName, Target target) {
        // ConcurrentHashMap rejects null keys and values, so a null name or target throws
        // NullPointerException.
        targetMap.put(handleName, target);
    }

    /**
     * 绑定key-value through Map
     */
    static void bindAll(Map<String, Target> targetMap) {
        TargetBinder.targetMap.putAll(targetMap);
    }

    static void clear() {
        targetMap.clear();
    }

}
