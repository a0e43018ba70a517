package com.milavan.one.hybrid.common.module;

import com.taobao.weex.common.WXModule;

/**
 * Common Weex module registered by HybridModuleRegister under the name "CNCPhoto"; this app calls
 * none of its JS methods.
 */
public class CNCPhoto extends WXModule {
}
