/*
 * Generic JSON response shape: version, api name and a typed data payload.
 */
package com.milavan.android.impaas.motp;

public class MtopResponse<T> {
    public String v;
    public String api;
    public T data;
}
