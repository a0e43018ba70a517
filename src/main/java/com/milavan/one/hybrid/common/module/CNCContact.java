package com.milavan.one.hybrid.common.module;

import com.taobao.weex.common.WXModule;

/**
 * Common Weex module registered by HybridModuleRegister under the name "CNCContact"; this app calls
 * none of its JS methods.
 */
public class CNCContact extends WXModule {
}
