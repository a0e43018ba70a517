// Stand-in for the WindVane offline-package configuration source.
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
