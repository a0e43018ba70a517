/*
 * Throws an exception the caller built when the object is null, so the caller chooses its type and
 * message.
 */
package com.milavan.tmsx.app.android.component.weex.utils;

public class AssertUtil {

    /**
     * Throws the given exception when the object is null.
     */
    public static void throwIfNull(Object object, RuntimeException e) {
        if (object == null) {
            throw e;
        }
    }
}
