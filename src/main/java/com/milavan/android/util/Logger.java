/*
 * A pluggable log sink that LogUtil forwards to, given LogUtil's shared tag and a message already
 * prefixed with the caller's tag.
 */
package com.milavan.android.util;

public interface Logger {
    public void v(String tag, String message);

    public void d(String tag, String message);

    public void i(String tag, String message);

    public void w(String tag, String message);

    public void w(String tag, String message, Exception e);

    public void e(String tag, String message);

    public void e(String tag, String message, Exception e);
}
