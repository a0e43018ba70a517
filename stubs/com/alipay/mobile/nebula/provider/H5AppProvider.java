// Stand-in for the Nebula provider of offline app (package) information.
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {

    /** The installed version of an offline app, or null when it is not installed. */
    String getVersion(String appId);
}
