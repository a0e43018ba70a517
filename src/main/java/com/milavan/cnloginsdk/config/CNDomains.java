/*
 * Maps a language code to a three-slot array of gateway domains, ordered online, pre-release,
 * daily, and filled once in the static block. Lookups return null for an unknown code or a missing
 * slot.
 */
package com.milavan.cnloginsdk.config;

import java.util.HashMap;
import java.util.Map;

public class CNDomains {
    private static Map<String, String[]> domains = new HashMap<>();

    public CNDomains() {
    }

    public static String[] getDomains(String region) {
        return domains.get(region);
    }

    public static String getOnlineDomain(String region) {
        return getEnvironmentDomain(region, 0);
    }

    public static String getPreDomain(String region) {
        return getEnvironmentDomain(region, 1);
    }

    public static String getDailyDomain(String region) {
        return getEnvironmentDomain(region, 2);
    }

    public static String getEnvironmentDomain(String region, int env) {
        String[] source = domains.get(region);
        // The env index picks the slot: 0 online, 1 pre, 2 daily. For example, getPreDomain("ru")
        // returns slot 1 of the ru array, while an unknown code or an index of 3 or more returns
        // null.
        return source != null && source.length > env ? source[env] : null;
    }

    static {
        // The zh entry exists only when the overseas flag is set, and its pre and daily slots are
        // null, so those getters return null for zh.
        if (CNSDKConfig.isOverseas()) {//海外版本 仅有线上域名
            domains.put("zh", new String[]{"cn-us-east-acs.m.milavan.com", null, null});
        }

        domains.put("ru", new String[]{"acs-ru.milavan.com", "acs-ru.wapa.milavan.com", "acs.waptest.taobao.com"});
        domains.put("de", new String[]{"eu-acs.aliexpress.com", "eu-pre-acs.aliexpress.com", "eu-pre-acs.aliexpress.com"});
        domains.put("en", new String[]{"singapore-acs.m.taobao.com", "singapore-acs.wapa.taobao.com", "acs.waptest.taobao.com"});
    }
}
