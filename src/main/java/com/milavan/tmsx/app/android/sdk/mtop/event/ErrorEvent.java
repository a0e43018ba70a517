package com.milavan.tmsx.app.android.sdk.mtop.event;

/**
 * A failed mtop request of the task service: the same event as the middleware's ErrorEvent.
 */
public class ErrorEvent extends com.milavan.tmsx.middleware.mtop.event.ErrorEvent {
}
