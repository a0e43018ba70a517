/*
 * Pairs a started screen with its caller's callback. startActivity stores the callback under a
 * random ticket that it puts in the Intent. The screen later passes its Intent to doCallback,
 * which removes the callback and runs it.
 */
package com.milavan.wireless.sdk.router.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts screens with a ticket in their Intent; the screen answers its caller once through it.
 */
public class TicketManager {

    public static final String EXTRA_TICKET = "route_ticket";

    /**
     * Static concurrent map; an entry stays here until doCallback removes it.
     */
    private static final Map<String, RouteCallback> CALLBACKS = new ConcurrentHashMap<>();

    public static void startActivity(Context context, Intent intent, RouteCallback callback) {
        String ticket = UUID.randomUUID().toString();
        CALLBACKS.put(ticket, callback);
        intent.putExtra(EXTRA_TICKET, ticket);
        if (!(context instanceof Activity)) {
            // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-activity context
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Answers the ticket's caller; a ticket is answered at most once. */
    public static void doCallback(Intent intent, RouteCallback.Result result) {
        String ticket = intent == null ? null : intent.getStringExtra(EXTRA_TICKET);
        // remove makes the answer one-shot, so a second call with the same Intent finds nothing. A
        // missing ticket does nothing.
        RouteCallback callback = ticket == null ? null : CALLBACKS.remove(ticket);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
