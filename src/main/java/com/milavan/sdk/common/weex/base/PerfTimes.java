/*
 * One shared mutable instance; routerStart stays zero until a caller sets it.
 */
package com.milavan.sdk.common.weex.base;

/**
 * Time stamps (epoch ms) of the steps of opening a page, for performance reports.
 */
public class PerfTimes {

    public static PerfTimes instance = new PerfTimes();

    public long routerStart;
}
