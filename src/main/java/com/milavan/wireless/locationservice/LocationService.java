/*
 * Serves location to hybrid pages through the ILocationService API. getLocation checks permission
 * and asks OnceLocationManager for a single fix. It answers the listener with either an error code
 * and message, or a JSON string of the fix's fields. getLocationConfig reports permission and
 * provider state so the page can tell what blocks locating. The two open methods send the user to
 * the system location and app-permission settings to change that state.
 */
package com.milavan.wireless.locationservice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.hybridx.ecology.api.location.ILocationService;
import com.milavan.wireless.hybridx.ecology.api.location.bean.GetLocation;
import com.milavan.wireless.hybridx.ecology.api.location.bean.LocationConfig;
import com.milavan.wireless.hybridx.ecology.api.location.listener.GetLocationListener;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.locus.location.OnceLocationManager;

/**
 * Location for hybrid pages: one fresh fix from the locus once-engine.
 */
public class LocationService implements ILocationService {

    /**
     * Returned as the error code when permission is missing. Engine failures use the engine's own
     * numeric code as text, and "-2" means no fix object at all.
     */
    public static final String ERROR_NO_PERMISSION = "-1";

    @Override
    public void init(Context context) {
    }

    @Override
    public void getLocation(GetLocation locationParam, final GetLocationListener listener) {
        // Both fine and coarse location must be granted; no request is made here, the caller is
        // only told.
        if (!PermissionUtil.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            listener.onFailed(ERROR_NO_PERMISSION, "没有定位权限");
            return;
        }
        // Uses the app context from ContextUtil, so no Activity is needed.
        OnceLocationManager.createOnceInstance(ContextUtil.getContext()).startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null fix, or any error code other than success, goes to onFailed with the
                // engine's code and error text.
                if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    listener.onFailed(location == null ? "-2" : String.valueOf(location.getErrorCode()),
                            location == null ? "定位失败" : location.getErrorInfo());
                    return;
                }
                // The keys are fixed names the page reads; time is the fix time in milliseconds as
                // the engine gives it.
                JSONObject json = new JSONObject();
                json.put("locationType", location.getLocationType());
                json.put("latitude", location.getLatitude());
                json.put("longitude", location.getLongitude());
                json.put("accuracy", location.getAccuracy());
                json.put("address", location.getAddress());
                json.put("country", location.getCountry());
                json.put("province", location.getProvince());
                json.put("city", location.getCity());
                json.put("district", location.getDistrict());
                json.put("street", location.getStreet());
                json.put("cityCode", location.getCityCode());
                json.put("adCode", location.getAdCode());
                json.put("aoiName", location.getAoiName());
                json.put("time", location.getTime());
                listener.onSuccess(json.toJSONString());
            }
        });
    }

    @Override
    public LocationConfig getLocationConfig() {
        Context context = ContextUtil.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationConfig config = new LocationConfig();
        // Location permission reflects coarse, GPS permission reflects fine, and network
        // permission is the network-state permission.
        config.isLocationPermissionEnabled = PermissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        config.isGpsPermissionEnabled = PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        config.isNetworkPermissionEnabled = PermissionUtil.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        // A missing LocationManager counts as both providers off.
        config.isProviderGpsEnabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        config.isProviderNetworkEnabled = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The location service counts as on when either the GPS or the network provider is.
        config.isLocationServiceEnabled = config.isProviderGpsEnabled || config.isProviderNetworkEnabled;
        return config;
    }

    @Override
    public void openSettingGps() {
        // Opens the system location-source settings through AppUtil from the app context.
        AppUtil.startActivity(ContextUtil.getContext(), new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void openSettingAppPermission() {
        PermissionUtil.openAppPermissionSetting();
    }
}
