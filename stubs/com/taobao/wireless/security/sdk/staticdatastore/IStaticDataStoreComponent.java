// Stand-in for the security SDK's static data store (app keys and extra values kept out of the code).
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {

    String getAppKeyByIndex(int index);

    String getExtraData(String key);
}
