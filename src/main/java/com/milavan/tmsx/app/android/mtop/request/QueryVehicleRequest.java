/*
 * Vehicle query request whose constructor fixes the API name and version and turns on both flags.
 * The license is write-only here: it is set through setLicense and kept in a private field.
 */
package com.milavan.tmsx.app.android.mtop.request;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

/**
 * @description: 查询车辆信息
 */
public class QueryVehicleRequest extends BaseRequest {

    private String license;

    public QueryVehicleRequest() {
        this.setAPI_NAME("mtop.cn.tmsx.transocean.transportpoint.queryVehicle");
        this.setVERSION("1.0");
        this.setNEED_ECODE(true);
        this.setNEED_SESSION(true);
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
