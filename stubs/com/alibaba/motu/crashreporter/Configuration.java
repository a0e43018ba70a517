// Stand-in for the crash reporter's settings store.
package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.Map;

public class Configuration {
    private static final Configuration sInstance = new Configuration();
    private final Map<String, String> mOptions = new HashMap<>();

    public static Configuration getInstance() {
        return sInstance;
    }

    public synchronized void add(Options.Option option) {
        if (option != null && option.name != null) {
            mOptions.put(option.name, option.value);
        }
    }
}
