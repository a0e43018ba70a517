/*
 * Looks up a vehicle by license and passes the response's raw JSONObject data to the callback, or
 * null when the event or its data is null.
 */
package com.milavan.tmsx.app.android.mtop.business;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.mtop.request.QueryVehicleRequest;
import com.milavan.tmsx.app.android.mtop.response.QueryVehicleResponse;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;

public class QueryVehicleBusiness extends BaseMTopBusiness {

    public QueryVehicleBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void query(String license) {
        QueryVehicleRequest request = new QueryVehicleRequest();
        request.setLicense(license);
        startRequest(request, QueryVehicleResponse.class);
    }

    /**
     * The data arrives as an untyped fastjson JSONObject, so callers read its fields by key; both
     * null cases end in invokeCallbackData(null).
     */
    public void onEvent(QueryVehicleResponse event) {
        if (event != null) {
            JSONObject data = event.getData();
            if (data != null) {
                invokeCallbackData(data);
            } else {
                invokeCallbackData(null);
            }
        } else {
            invokeCallbackData(null);
        }
    }
}
