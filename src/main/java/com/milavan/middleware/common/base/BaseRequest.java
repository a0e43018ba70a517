/*
 * Base class for mtop requests. Each new instance is stamped with the current login session, the
 * app version fields and a SecurityData block that describes the device and the package. Both
 * constructors fill these values at construction time. Values that change afterwards, such as the
 * site id, reach securityData only if addSecurityLogInfo is called again.
 */
package com.milavan.middleware.common.base;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.milavan.middleware.common.XCommonManager;
import com.milavan.middleware.common.mtop.SecurityData;
import com.milavan.middleware.common.utils.LogUtil;
import com.milavan.middleware.common.utils.NetworkUtil;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.middleware.mtop.XMtopRequest;

public abstract class BaseRequest extends XMtopRequest {

    public String appVersion;
    public int appVersionCode;
    public String appType;

    public SecurityData securityData;

    public String permissionCode = null;
    public long disSiteId = 0L;

    public BaseRequest() {
        setSession(XCommonManager.getSession());
        addSecurityLogInfo();
        addVersionInfo();
    }

    /**
     * addSecurityLogInfo runs before any caller can set disSiteId, so station_id is "0" here, just
     * as it is in the no-argument constructor.
     */
    public BaseRequest(String permission) {
        addSecurityLogInfo();
        setSession(XCommonManager.getSession());
        setPermissionCode(permission);
        addVersionInfo();
    }

    /**
     * Each field makes its own call to PackageUtils.getAppVersionInfo().
     */
    public void addVersionInfo() {
        appVersion = PackageUtils.getAppVersionInfo().appVersion;
        appVersionCode = PackageUtils.getAppVersionInfo().appVersionCode;
        appType = PackageUtils.getAppVersionInfo().appType;
    }

    /**
     * Any exception is logged and leaves securityData as it was, which is null on a fresh request.
     * When no context has been stored, only source_mac and source_application stay unset.
     */
    public void addSecurityLogInfo() {
        try {
            SecurityData log = new SecurityData();
            if (null != XCommonManager.getContext()) {
                log.source_mac = NetworkUtil.getInstance(XCommonManager.getContext()).getWifiMacAddress();
                ApplicationInfo appInfo = XCommonManager.getContext().getApplicationInfo();
                if (null != appInfo) {
                    String app = appInfo.packageName;
                    // Keeps the text after the last dot, so a package "a.b.scanner" gives
                    // "scanner". A name with no dot, or whose only dot is its first character,
                    // leaves source_application unset.
                    if (!TextUtils.isEmpty(app) && app.lastIndexOf(".") > 0) {
                        log.source_application = app.substring(app.lastIndexOf(".") + 1);
                    }
                }
            }
            log.source_type = "android";
            // The site id is captured as text at call time, so a later setDisSiteId does not
            // change it.
            log.station_id = String.valueOf(getDisSiteId());
            this.securityData = log;
        } catch (Exception e) {
            LogUtil.printErr(e);
        }
    }


    public String getPermissionCode() {
        return permissionCode;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    public long getDisSiteId() {
        return disSiteId;
    }

    public void setDisSiteId(long disSiteId) {
        this.disSiteId = disSiteId;
    }
}
