/*
 * Three page kinds: native screens, Weex pages and H5 web pages.
 */
package com.milavan.wireless.divine.sdk.whitescreen.bean;

public enum PageType {
    NATIVE,
    WEEX,
    H5
}
