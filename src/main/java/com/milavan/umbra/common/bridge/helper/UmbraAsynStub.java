/*
 * Immutable holder pairing one asynchronous event with its listener; the listener is fixed at
 * construction and not checked for null.
 */
package com.milavan.umbra.common.bridge.helper;

import com.milavan.umbra.common.bridge.listener.IUmbraListener;

/**
 * Carries the listener of one asynchronous event.
 */
public class UmbraAsynStub {

    private final IUmbraListener mListener;

    public UmbraAsynStub(IUmbraListener listener) {
        mListener = listener;
    }

    public IUmbraListener getUmbraListener() {
        return mListener;
    }
}
