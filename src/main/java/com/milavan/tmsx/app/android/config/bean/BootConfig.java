/*
 * Root object that getBootConfig parses the boot-config JSON into, holding the permission routers
 * and the Octans section.
 */
package com.milavan.tmsx.app.android.config.bean;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.io.Serializable;
import java.util.List;

public class BootConfig implements NoProguard, Serializable {

    private static final long serialVersionUID = -1659369678442424997L;

    /**
     * A null or empty list makes both role lookups in BootConfigManager return null.
     */
    private List<PermissionRouter> permissionRouter;
    private OctansConfig octansConfig;

    public List<PermissionRouter> getPermissionRouter() {
        return permissionRouter;
    }

    public void setPermissionRouter(List<PermissionRouter> permissionRouter) {
        this.permissionRouter = permissionRouter;
    }

    public OctansConfig getOctansConfig() {
        return octansConfig;
    }

    public void setOctansConfig(OctansConfig octansConfig) {
        this.octansConfig = octansConfig;
    }
}
