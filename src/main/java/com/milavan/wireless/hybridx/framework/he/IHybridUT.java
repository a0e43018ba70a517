/*
 * HeManager keeps one instance through setHybridUT and returns it from getHybridUT.
 */
package com.milavan.wireless.hybridx.framework.he;

import java.util.Map;

/**
 * Host-supplied sink for the framework's own UT events.
 */
public interface IHybridUT {

    void log(String key, Map<String, String> map);
}
