// Stand-in for the Weex AMap plugin's "amap" module; the map SDK is not in this host, so it exposes no methods.
package com.taobao.weex.amap.module;

import com.taobao.weex.common.WXModule;

/**
 * Exposes no JS methods, unlike the plugin's amap module.
 */
public class WXMapModule extends WXModule {
}
