/*
 * Groups string constants used as extra keys, web container type values and a cache id prefix.
 */
package com.milavan.sdk.cycommon.hybridx.service;

public class Constant {
    public static class ExtraKey {
        public static final String TYPE = "type";
        public static final String ROUTER_KEY = "__routerKey";
    }

    /**
     * An annotation used only to hold string constants; its members are implicitly public, static
     * and final.
     */
    public @interface WebContainerType {
        String AUTO = "auto";
        String NEBULA = "nebula";
        String WINDVANE = "windvane";
        String BROWSER = "browser";
    }

    public final static String MINI_ROUTERS_CACHE_ID_PREFEX = "hybridx_mini_routers_";
}
