package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * Plain flag holder; every field starts false, as Java booleans do, until something assigns it.
 */
public class LocationConfig {

    // 是否开启
    public boolean isLocationPermissionEnabled;

    // 是否开启 GPS 授权
    public boolean isGpsPermissionEnabled;

    // 是否开启 网络 授权
    public boolean isNetworkPermissionEnabled;

    // 定位 是否 开启
    public boolean isLocationServiceEnabled;

    // 是否开启 GPS 服务
    public boolean isProviderGpsEnabled;

    // 是否开启 网络 服务
    public boolean isProviderNetworkEnabled;
}
