package com.milavan.tmsx.app.android.utils;

/**
 * The app's name for the shared MD5 helper: encode(String) gives the lower-case hex digest.
 */
public class MD5 extends com.milavan.wireless.divine.util.MD5 {
}
