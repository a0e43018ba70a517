/*
 * Typed mtop response wrapper whose getData override returns the NavigationJumpData payload held
 * in its field.
 */
package com.milavan.tmsx.app.android.module.common.impl.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class NavigationJumpPOJO extends BaseOutDo {

    private NavigationJumpData data;

    @Override
    public NavigationJumpData getData() {
        return data;
    }

    public void setData(NavigationJumpData data) {
        this.data = data;
    }
}
