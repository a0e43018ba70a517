/*
 * Builds and sends shipment task reports for starting a task, picking up, signing, and arriving at
 * or leaving a stop. Each do*Request method fills a fresh ActionRequest with the shipment code,
 * coordinates, an ActionType code and the current user's id, then passes it to the inherited
 * startRequest with ActionResponse as the reply type. Replies arrive in onEvent, which hands
 * nothing from the response to the callback. The listener is bound to the application instance
 * once, at construction.
 */
package com.milavan.tmsx.app.android.action;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;

public class ActionBusiness  extends BaseMTopBusiness {

    public ActionBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void doStartRequest(String shipmentCode, double lng, double lat){
        ActionRequest actionRequest = new ActionRequest();
        // setShipmentCode also looks up the plate number and product key for this shipment, so the
        // task must already be known to TransportTaskManager at this point.
        actionRequest.setShipmentCode(shipmentCode);
        actionRequest.setLngAndLat(lng, lat);
        actionRequest.setActionType(ActionType.START_TASK.getType());
        // The user id is read on every call, so each report carries whoever is signed in when it
        // is sent.
        actionRequest.setDriverAccount(UserManager.getInstance().getCnUserId());
        startRequest(actionRequest, ActionResponse.class);
    }

    /**
     * Pickup and sign send the same set of fields and differ only in the action type code.
     */
    public void doPickupRequest(String shipmentCode, String stopPointId, String imgUrls, double lng, double lat, String description){
        ActionRequest actionRequest = new ActionRequest();
        actionRequest.setShipmentCode(shipmentCode);
        actionRequest.setStopPointId(stopPointId);
        actionRequest.setImageUrls(imgUrls);
        actionRequest.setLngAndLat(lng, lat);
        actionRequest.setDescription(description);
        actionRequest.setActionType(ActionType.STATION_PICKUP.getType());
        actionRequest.setDriverAccount(UserManager.getInstance().getCnUserId());
        startRequest(actionRequest, ActionResponse.class);
    }

    public void doSignRequest(String shipmentCode, String stopPointId, String imgUrls, double lng, double lat, String description){
        ActionRequest actionRequest = new ActionRequest();
        actionRequest.setShipmentCode(shipmentCode);
        actionRequest.setStopPointId(stopPointId);
        actionRequest.setImageUrls(imgUrls);
        actionRequest.setLngAndLat(lng, lat);
        actionRequest.setDescription(description);
        actionRequest.setActionType(ActionType.STATION_SIGN.getType());
        actionRequest.setDriverAccount(UserManager.getInstance().getCnUserId());
        startRequest(actionRequest, ActionResponse.class);
    }

    /**
     * Arrival sends no images or description, so those fields go out null.
     */
    public void doInStationRequest(String shipmentCode, String stopPointId, double lng, double lat){
        ActionRequest actionRequest = new ActionRequest();
        actionRequest.setShipmentCode(shipmentCode);
        actionRequest.setStopPointId(stopPointId);
        actionRequest.setLngAndLat(lng, lat);
        actionRequest.setActionType(ActionType.IN_STATION.getType());
        actionRequest.setDriverAccount(UserManager.getInstance().getCnUserId());
        startRequest(actionRequest, ActionResponse.class);
    }

    /**
     * Departure carries images but no description.
     */
    public void doOutStationRequest(String shipmentCode, String stopPointId,  String imgUrls, double lng, double lat){
        ActionRequest actionRequest = new ActionRequest();
        actionRequest.setShipmentCode(shipmentCode);
        actionRequest.setStopPointId(stopPointId);
        actionRequest.setImageUrls(imgUrls);
        actionRequest.setLngAndLat(lng, lat);
        actionRequest.setActionType(ActionType.OUT_STATION.getType());
        actionRequest.setDriverAccount(UserManager.getInstance().getCnUserId());
        startRequest(actionRequest, ActionResponse.class);
    }


    public void onEvent(ActionResponse resp) {
        // The response fields are dropped, and callers receive null as the callback data.
        invokeCallbackData(null);
    }
}
