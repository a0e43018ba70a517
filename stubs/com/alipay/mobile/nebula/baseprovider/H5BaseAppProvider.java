// Stand-in for the Nebula default app provider; no offline apps are installed here.
package com.alipay.mobile.nebula.baseprovider;

import com.alipay.mobile.nebula.provider.H5AppProvider;

public class H5BaseAppProvider implements H5AppProvider {

    @Override
    public String getVersion(String appId) {
        return null;
    }
}
