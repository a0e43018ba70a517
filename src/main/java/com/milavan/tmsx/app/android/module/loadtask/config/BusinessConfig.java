/*
 * Holds three boolean business switches (driver direction, privacy phone and simple operation),
 * read and written through plain getters and setters. Each starts as false, Java's default for an
 * unset boolean field.
 */
package com.milavan.tmsx.app.android.module.loadtask.config;

/**
 * 业务配置项 Vo
 */

public class BusinessConfig {
    private boolean needDriverDirection;
    private boolean needPrivacyPhone;
    private boolean simpleOperate;

    public boolean isNeedDriverDirection() {
        return needDriverDirection;
    }

    public void setNeedDriverDirection(boolean needDriverDirection) {
        this.needDriverDirection = needDriverDirection;
    }

    public boolean isNeedPrivacyPhone() {
        return needPrivacyPhone;
    }

    public void setNeedPrivacyPhone(boolean needPrivacyPhone) {
        this.needPrivacyPhone = needPrivacyPhone;
    }

    public boolean isSimpleOperate() {
        return simpleOperate;
    }

    public void setSimpleOperate(boolean simpleOperate) {
        this.simpleOperate = simpleOperate;
    }
}
