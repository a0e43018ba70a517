package com.milavan.middleware.common.utils;

public class UrlUtil {

    /** True for an http or https address. */
    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
