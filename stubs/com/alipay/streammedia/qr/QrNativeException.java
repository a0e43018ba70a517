// Stand-in for the camera-frame code decoder: its error.
package com.alipay.streammedia.qr;

public class QrNativeException extends Exception {
    public QrNativeException(String message) {
        super(message);
    }
}
