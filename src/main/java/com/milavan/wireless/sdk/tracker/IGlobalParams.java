/*
 * Supplies a map of parameters that apply globally.
 */
package com.milavan.wireless.sdk.tracker;

import java.util.Map;

public interface IGlobalParams {
    /**
     * 全局参数
     */
    Map<String, String> getGlobalParams();
}
