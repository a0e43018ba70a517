/*
 * Checked exception for a failed event; the code constructor leaves the message null, the message
 * constructor leaves the code 0.
 */
package com.milavan.umbra.common.bridge.pool;

/**
 * Failure of an asynchronous event: a code, a message, and the exception caught on the way.
 */
public class AsynEventException extends Exception {

    private int mCode;
    private Throwable mCatchException;

    public AsynEventException(int code) {
        mCode = code;
    }

    public AsynEventException(String message) {
        super(message);
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Returns this so the cause attaches while building, as in new
     * AsynEventException(code).setCatchException(e).
     */
    public AsynEventException setCatchException(Throwable throwable) {
        mCatchException = throwable;
        return this;
    }

    public Throwable getCatchException() {
        return mCatchException;
    }
}
