/*
 * Parsed response holder; data.t keeps the millisecond time as a string.
 */
package com.milavan.wireless.baseservice;

/**
 * Body of mtop.common.getTimestamp: {"data":{"t":"<millis>"}}.
 */
public class TimeStamp {

    public Data data;

    public static class Data {
        public String t;
    }
}
