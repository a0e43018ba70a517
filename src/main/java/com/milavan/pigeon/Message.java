/*
 * Plain holder with public fields; nothing checks that name or data are set.
 */
package com.milavan.pigeon;

/**
 * One message posted on a channel: its name and its payload.
 */
public class Message {
    public String name;
    public Object data;
}
