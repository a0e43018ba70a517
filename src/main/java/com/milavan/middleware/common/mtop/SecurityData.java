/*
 * Plain holder with public mutable fields and no behaviour; every field starts null.
 */
package com.milavan.middleware.common.mtop;

/**
 * Where a request comes from, sent with each request for the back-end's security log.
 */
public class SecurityData {
    public String source_mac;
    public String source_application;
    public String source_type;
    public String station_id;
}
