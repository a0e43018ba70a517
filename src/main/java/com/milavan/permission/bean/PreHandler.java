/*
 * Contract for a single no-argument check that returns a boolean.
 */
package com.milavan.permission.bean;

public interface PreHandler {

    public boolean handle();

}
