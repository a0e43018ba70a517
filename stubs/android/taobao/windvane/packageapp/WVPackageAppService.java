// Stand-in for the WindVane registry of the offline-package configuration.
package android.taobao.windvane.packageapp;

public class WVPackageAppService {

    private static volatile WVPackageAppConfig sConfig;

    public static void registerWvPackageAppConfig(WVPackageAppConfig config) {
        sConfig = config;
    }

    public static WVPackageAppConfig getWvPackageAppConfig() {
        return sConfig;
    }
}
