/*
 * Holds the settings the SDK starts with: context, mode, plate number, user id, error callback,
 * debug flag, logger, mock file name and a supplier of header maps. Most setters are
 * package-private, so only code in this package can fill them. Plate number, user id and the
 * header supplier can also be set from outside. Setting the context also reads the app and system
 * versions, and check() replaces an unset mode with 0.
 */
package com.milavan.tmsx.app.android.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.milavan.tmsx.app.android.sdk.interfaces.ErrorCallback;
import com.milavan.tmsx.app.android.sdk.interfaces.Y2Logger;

import java.util.Map;
import java.util.function.Supplier;

public class InitParams {

    private Context context;

    /**
     * 系统版本
     */
    private String sysVersion;

    /**
     * app版本
     */
    private String appVersion;

    /**
     * 客户端模式，0 表示 app，-1 表示未设置
     */
    private int appMode = -1;

    /**
     * 车牌号
     */
    private String plateNumber;

    /**
     * 异常回调
     */
    private ErrorCallback errorCallback;

    /**
     * 是否为 debug 模式
     */
    private boolean debug;

    /**
     * 日志记录器
     */
    private Y2Logger logger;

    /**
     * 模拟数据文件名
     */
    private String mockFileName;

    /**
     * 用户ID
     */
    private String userId;

    public Context getContext() {
        return context;
    }

    /**
     * Set the context before calling getAppVersion or getSysVersion, because this is the only
     * place those values are filled.
     */
    void setContext(Context context) {
        this.context = context;
        initAppVersion(context);
    }

    /**
     * If the package lookup fails, the exception is swallowed and appVersion stays null.
     * sysVersion is still taken from Build.DISPLAY in that case.
     */
    private void initAppVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        sysVersion = Build.DISPLAY;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppMode() {
        return appMode;
    }

    void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    public boolean isApp() {
        return appMode == 0;
    }

    /**
     * Returns the mode as text. For example, it returns "0" once check() has replaced the unset
     * value -1, and "-1" before that.
     */
    public String getDeviceType() {
        return String.valueOf(appMode);
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public boolean isDebug() {
        return debug;
    }

    void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Y2Logger getLogger() {
        return logger;
    }

    void setLogger(Y2Logger logger) {
        this.logger = logger;
    }

    public String getMockFileName() {
        return mockFileName;
    }

    void setMockFileName(String mockFileName) {
        this.mockFileName = mockFileName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Always returns true. Its only effect is to turn an unset mode of -1 into 0, after which
     * isApp() returns true.
     */
    boolean check() {
        if(appMode == -1) {
            appMode = 0;
        }

        return true;
    }

    /**
     * Set through setDailyHeaders and read back through getSupplierHeaders. Only the supplier
     * itself is stored; this class never calls it.
     */
    private Supplier<Map<String, String>> supplierHeaders;

    public void setDailyHeaders(Supplier<Map<String, String>> supplierHeaders) {
        this.supplierHeaders = supplierHeaders;
    }

    public Supplier<Map<String, String>> getSupplierHeaders() {
        return supplierHeaders;
    }
}
