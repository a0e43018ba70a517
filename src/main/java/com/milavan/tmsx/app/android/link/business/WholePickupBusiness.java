/*
 * Closes a station pickup task at a stop point. It builds a task report with a fixed action type
 * and product key, and attaches the last known location when the singleton location manager has
 * one. The report is wrapped under taskReportRequest and started through the base class, which
 * expects only the plain LinkResponse.
 */
package com.milavan.tmsx.app.android.link.business;

import com.amap.api.location.AMapLocation;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;

import java.util.HashMap;
import java.util.Map;

public class WholePickupBusiness extends BaseLinkBusiness {
    private static final String TAG = "WholePickupBusiness";

    public void pickUp(String shipmentCode, String stopPointId) {
        Map<String, Object> param = new HashMap<>();
        param.put("actionType", ActionType.STATION_PICKUP.getType());
        param.put("productKey", "milavan_tmsx");
        param.put("shipmentCode", shipmentCode);
        param.put("stopPointId", stopPointId);

        // When no location is known, the location key is left out entirely rather than sent as
        // null.
        AMapLocation lastKnownLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (lastKnownLocation != null) {
            Map<String, String> locMap = new HashMap<>();
            // Coordinates are converted to strings, so a longitude of 120.5 is sent as "120.5".
            locMap.put("lng", String.valueOf(lastKnownLocation.getLongitude()));
            locMap.put("lat", String.valueOf(lastKnownLocation.getLatitude()));
            param.put("location", locMap);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("taskReportRequest", param);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMSX_V2X_APP_STOPPOINT_TASK_CLOSE")
                .params(params)
                .build();

        startRequest(linkRequest, LinkResponse.class);
    }
}
