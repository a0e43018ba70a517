/*
 * Contract for app, device, server-time and path queries. Initer registers BaseService under it,
 * and server time arrives later through ServerTimeCallBack rather than as a return value.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;

public interface IBaseService extends IProvider {

    AppInfo getAppInfo();

    DeviceInfo getDeviceInfo();

    void getServerTime(ServerTimeCallBack callBack);

    PathObj virtualPath(String actualFilePath, String path);
}
