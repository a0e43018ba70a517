/*
 * Response object whose getData override narrows the return type to OperationData, so callers need
 * no cast.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo;

import mtopsdk.mtop.domain.BaseOutDo;

public class OperationPOJO extends BaseOutDo{
    private OperationData data;

    @Override
    public OperationData getData() {
        return data;
    }

    public void setData(OperationData data) {
        this.data = data;
    }


}
