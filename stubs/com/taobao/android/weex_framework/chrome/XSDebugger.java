// Stand-in for the Weex 2 framework SDK template debugger state (breakpoint templates by key).
package com.taobao.android.weex_framework.chrome;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XSDebugger {

    private static final XSDebugger sInstance = new XSDebugger();

    private volatile boolean mDefTemplateDebug;
    private final Map<String, String> mDefTemplateMap = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mDxOriginalMap = new ConcurrentHashMap<>();

    public static XSDebugger getInstance() {
        return sInstance;
    }

    public boolean isDefTemplateDebug() {
        return mDefTemplateDebug;
    }

    public void setDefTemplateDebug(boolean debug) {
        mDefTemplateDebug = debug;
    }

    public Map<String, String> getDefTemplateMap() {
        return mDefTemplateMap;
    }

    public Map<String, byte[]> getDxOriginalMap() {
        return mDxOriginalMap;
    }

    public void setDxOriginalMap(String key, byte[] data) {
        if (key != null && data != null) {
            mDxOriginalMap.put(key, data);
        }
    }
}
