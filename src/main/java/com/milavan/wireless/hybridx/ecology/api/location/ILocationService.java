/*
 * Contract for one-shot location fixes, status queries and jumps to system settings; the fix
 * arrives as a JSON string through GetLocationListener. Initer registers LocationService under it.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;

public interface ILocationService extends IProvider {

    void getLocation(GetLocation locationParam, GetLocationListener listener);

    /** Which permissions, providers and services location currently has. */
    LocationConfig getLocationConfig();

    void openSettingGps();

    void openSettingAppPermission();
}
