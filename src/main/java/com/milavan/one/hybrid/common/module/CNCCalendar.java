package com.milavan.one.hybrid.common.module;

import com.taobao.weex.common.WXModule;

/**
 * Common Weex module registered by HybridModuleRegister under the name "CNCCalendar"; this app calls
 * none of its JS methods.
 */
public class CNCCalendar extends WXModule {
}
