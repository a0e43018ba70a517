// Stand-in for the Weex 1 SDK checked exception thrown by registrations.
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
