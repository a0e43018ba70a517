/*
 * Writes Set-Cookie strings into the shared WebView CookieManager, keyed by their Domain
 * attribute, and can clear that store. Both paths call flush, so the change is persisted right
 * away.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Session cookies of the web pages, written into the WebView cookie store.
 */
public class CookieUtil {

    public static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Each cookie is a Set-Cookie string; its Domain attribute says which site it belongs to.
     * Cookies without a domain are skipped.
     */
    public static void injectCookie(String[] cookies, Context context) {
        if (cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies) {
            String domain = getDomain(cookie);
            if (domain != null) {
                cookieManager.setCookie("https://" + domain, cookie);
            }
        }
        cookieManager.flush();
    }

    private static String getDomain(String cookie) {
        if (cookie == null) {
            return null;
        }
        // Scans the ;-separated attributes for domain, ignoring case. The split limit of 2 keeps
        // any = inside the value, the first match wins, and a leading dot is dropped.
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && "domain".equalsIgnoreCase(pair[0].trim())) {
                String domain = pair[1].trim();
                return domain.startsWith(".") ? domain.substring(1) : domain;
            }
        }
        return null;
    }
}
