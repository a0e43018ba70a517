/*
 * Signing hook the app supplies; the TreeMap argument hands over the parameters in sorted key
 * order.
 */
package com.milavan.bgx.bgxcommon;

import java.util.TreeMap;

/**
 * Signs request parameters with the app key inside the app's security box.
 */
public interface IBlackBoxes {
    String sign(String appKey, TreeMap<String, String> params);
}
