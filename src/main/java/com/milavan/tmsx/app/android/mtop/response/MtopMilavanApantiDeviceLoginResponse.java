/*
 * Typed response wrapper whose getData returns MtopMilavanApantiDeviceLoginResponseData. That
 * payload class declares no fields beyond those of BaseResponseData.
 */
package com.milavan.tmsx.app.android.mtop.response;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * @decription 反劫持策略 response
 */
public class MtopMilavanApantiDeviceLoginResponse extends BaseResponse {

    private MtopMilavanApantiDeviceLoginResponseData data;

    @Override
    public MtopMilavanApantiDeviceLoginResponseData getData() {
        return data;
    }

    public void setData(MtopMilavanApantiDeviceLoginResponseData data) {
        this.data = data;
    }

}
