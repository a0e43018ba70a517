/*
 * A mutable value with public int fields that default to 0. For example, month 0 is January, so
 * March is 2.
 */
package com.milavan.tmsx.app.android.component.picker;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * One point in time split into picker columns. month is zero-based, as in Calendar.
 */
public class DateValue implements NoProguard {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
}
