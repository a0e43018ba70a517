/*
 * Logging hook with debug, info and error levels, each taking one preformatted message string.
 */
package com.milavan.tmsx.app.android.sdk.interfaces;

public interface Y2Logger {

    void d(String log);

    void i(String log);

    void e(String log);

}
