package com.milavan.tmsx.app.android.utils;

/**
 * The app's file helpers: the same as the middleware's FileUtil.
 */
public class FileUtil extends com.milavan.tmsx.middleware.utils.FileUtil {
}
