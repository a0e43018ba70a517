// Stand-in for the IM SDK: the engine's settings (data path, device, servers, token callback), kept as given.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMSettingService {
    AIMConnectionType connectionType;
    String dataPath;
    String appKey;
    String appName;
    String appVersion;
    String deviceId;
    String deviceName;
    String deviceType;
    String deviceLocale;
    String osName;
    String osVersion;
    String longLinkAddress;
    String fileUploadAddress;
    ArrayList<AIMMediaHost> mediaHosts = new ArrayList<AIMMediaHost>();
    AIMAuthTokenCallback authTokenCallback;

    public void SetLongLinkConnectionType(AIMConnectionType type) {
        connectionType = type;
    }

    public void SetDataPath(String path) {
        dataPath = path;
    }

    public void SetAppKey(String key) {
        appKey = key;
    }

    public void SetAppName(String name) {
        appName = name;
    }

    public void SetAppVersion(String version) {
        appVersion = version;
    }

    public void SetDeviceId(String id) {
        deviceId = id;
    }

    public void SetDeviceName(String name) {
        deviceName = name;
    }

    public void SetDeviceType(String type) {
        deviceType = type;
    }

    public void SetDeviceLocale(String locale) {
        deviceLocale = locale;
    }

    public void SetOSName(String name) {
        osName = name;
    }

    public void SetOSVersion(String version) {
        osVersion = version;
    }

    public void SetLonglinkServerAddress(String address) {
        longLinkAddress = address;
    }

    public void SetFileUploadServerAddress(String address) {
        fileUploadAddress = address;
    }

    public void SetMediaHost(ArrayList<AIMMediaHost> hosts) {
        mediaHosts = hosts == null ? new ArrayList<AIMMediaHost>() : hosts;
    }

    public void SetAuthTokenCallback(AIMAuthTokenCallback callback) {
        authTokenCallback = callback;
    }
}
