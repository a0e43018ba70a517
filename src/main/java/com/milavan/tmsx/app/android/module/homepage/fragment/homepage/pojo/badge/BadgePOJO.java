/*
 * Response object whose getData override returns BadgeData, so callers reach the badge list
 * without a cast.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.badge;

import mtopsdk.mtop.domain.BaseOutDo;

public class BadgePOJO extends BaseOutDo{
    private BadgeData data;

    @Override
    public BadgeData getData() {
        return data;
    }

    public void setData(BadgeData data) {
        this.data = data;
    }


}
