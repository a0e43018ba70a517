/*
 * A plain bean. CNPermissionActivity reads desc before the system prompt and failTip after a
 * denial; the permissions it asks for come from doCheck's own argument, not from perms here. An
 * empty or null desc means no explanation dialog, and an empty or null failTip means no toast.
 */
package com.milavan.permission.bean;

/**
 * What to ask for: the permissions, the explanation shown before the system prompt, the tip shown
 * on denial, and whether a denial is swallowed (block) instead of reported.
 */
public class PermissionTrigger {
    private String[] perms;
    private String desc;
    private String failTip;
    private boolean block;

    public String[] getPerms() {
        return perms;
    }

    public void setPerms(String[] perms) {
        this.perms = perms;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFailTip() {
        return failTip;
    }

    public void setFailTip(String failTip) {
        this.failTip = failTip;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }
}
