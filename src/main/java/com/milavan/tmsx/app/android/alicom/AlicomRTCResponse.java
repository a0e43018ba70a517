/*
 * Holds phone, token and type strings as package-visible fields without accessors.
 */
package com.milavan.tmsx.app.android.alicom;

public class AlicomRTCResponse {
    String phone;
    String token;
    String type;
}
