/*
 * Facade over ILocationService. Like the other facades, it binds the registered service into
 * iLocationService through checkService, and each call does nothing when no service is registered.
 */
package com.milavan.wireless.hybridx.ecology.api.location;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;

public class HxLocationSdk extends HxApiSdk {

    ILocationService iLocationService;

    private HxLocationSdk() {
    }

    private static class InstanceHolder {
        static HxLocationSdk INSTANCE = new HxLocationSdk();
    }

    public static HxLocationSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iLocationService;
    }

    @Override
    public String getServiceName() {
        return ILocationService.class.getSimpleName();
    }

    /**
     * When no service is bound, listener receives nothing at all, neither success nor failure.
     */
    public void getLocation(GetLocation params, GetLocationListener listener) {
        if (checkService("getLocation")) {
            iLocationService.getLocation(params, listener);
        }
    }

    /**
     * Returns null in place of a config when no location service is registered.
     */
    public LocationConfig getLocationConfig() {
        return checkService("getLocationConfig") ? iLocationService.getLocationConfig() : null;
    }

    /**
     * Both settings calls only forward to the service; they return nothing and give no sign of
     * whether a settings screen opened.
     */
    public void openSettingGps() {
        if (checkService("openSettingGps")) {
            iLocationService.openSettingGps();
        }
    }

    public void openSettingAppPermission() {
        if (checkService("openSettingAppPermission")) {
            iLocationService.openSettingAppPermission();
        }
    }
}
