/*
 * Carries no data; the event type itself is the signal.
 */
package com.milavan.tmsx.app.android.module.homepage.event;

public class NaviHomePressEvent {
}
