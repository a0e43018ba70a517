/*
 * Three levels: record nothing, errors only, or every request.
 */
package com.milavan.wireless.divine.sdk;

/** Which network traffic the HTTP monitor records. */
public enum DataTypeEnum {
    NONE,
    ERROR,
    ALL
}
