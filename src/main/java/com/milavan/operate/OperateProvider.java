/*
 * Lets the host app add extra string pairs to the map that doAppGray sends.
 */
package com.milavan.operate;

import java.util.Map;

public interface OperateProvider {

    void appGray(Map<String, String> data);

}
