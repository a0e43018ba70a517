/*
 * Immutable state handed through Interceptor callbacks, carrying the request Uri and a proceed
 * flag that starts true. Each step returns a new Chain instead of changing this one, so callers
 * must keep the returned instance.
 */
package com.milavan.phoenix;

import android.net.Uri;

/**
 * Interceptor 的过程链
 *
 */
public class Chain {

    private final Uri     requestUri;

    private boolean       proceed = true;

    public Chain(Uri requestUri){
        this.requestUri = requestUri;
    }

    private Chain(Uri requestUri, boolean proceed){
        this.requestUri = requestUri;
        this.proceed = proceed;
    }

    public Uri request() {
        return requestUri;
    }

    /**
     * 通过 Interceptor
     *
     * @param uri 如果 {@link Interceptor} 填充了的 Uri
     */
    public Chain proceed(Uri uri) {
        return new Chain(uri, true);
    }

    /**
     * 不通过 Interceptor
     */
    public Chain abort() {
        // Keeps the current Uri but clears the proceed flag.
        return new Chain(requestUri, false);
    }

    public boolean isProceed() {
        return proceed;
    }

}
