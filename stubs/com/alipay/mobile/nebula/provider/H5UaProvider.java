// Stand-in for the Nebula provider of the pages' user agent.
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {

    String getUa(String userAgent);
}
