/*
 * A plain bean with one nested map per kind. PermissionHolder.addCollection merges them, and any
 * of the three may be null, which leaves that kind unchanged.
 */
package com.milavan.permission.bean;

import java.util.Map;

/**
 * Configured permission rules, by kind, then id (action id, router id or activity class name),
 * then timing ("before", "normal", "after", "activity_create", ...):
 * {"action":{"scan":{"before":{"perms":["android.permission.CAMERA"],"desc":"...","failTip":"..."}}}}
 */
public class PermissionCollection {
    /**
     * The outer key is the id and the inner key is the timing. router and lifecycle have the same
     * shape and are merged under their own kind.
     */
    private Map<String, Map<String, PermissionTrigger>> action;
    private Map<String, Map<String, PermissionTrigger>> router;
    private Map<String, Map<String, PermissionTrigger>> lifecycle;

    public Map<String, Map<String, PermissionTrigger>> getAction() {
        return action;
    }

    public void setAction(Map<String, Map<String, PermissionTrigger>> action) {
        this.action = action;
    }

    public Map<String, Map<String, PermissionTrigger>> getRouter() {
        return router;
    }

    public void setRouter(Map<String, Map<String, PermissionTrigger>> router) {
        this.router = router;
    }

    public Map<String, Map<String, PermissionTrigger>> getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(Map<String, Map<String, PermissionTrigger>> lifecycle) {
        this.lifecycle = lifecycle;
    }
}
