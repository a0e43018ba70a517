/*
 * Sends a query carrying a shipment code, product key and driver account, and passes the
 * List<String> from the response to the callback held by the base business. doRequest builds the
 * request and starts it. The base class then delivers the parsed response to onEvent, which
 * reduces it to either a list or null.
 */
package com.milavan.tmsx.app.android.sdk.net;

import com.milavan.tmsx.app.android.sdk.SdkManager;
import com.milavan.tmsx.app.android.sdk.mtop.BaseBusinessListener;
import com.milavan.tmsx.app.android.sdk.mtop.BaseMTopBusiness;

import java.util.List;

public class QueryManualSeqBusiness extends BaseMTopBusiness {
  
  public QueryManualSeqBusiness() {
    super(new BaseBusinessListener(SdkManager.getContext()));
  }
  
  public void doRequest(String shipmentCode, String productKey, String driverAccount) {
    QueryManualSeqRequest querySiteSeqRequest = new QueryManualSeqRequest();
    querySiteSeqRequest.setShipmentCode(shipmentCode);
    querySiteSeqRequest.setProductKey(productKey);
    querySiteSeqRequest.setDriverAccount(driverAccount);
    startRequest(querySiteSeqRequest, QueryManualSeqResponse.class);
  }
  
  @SuppressWarnings("unused")
  public void onEvent(QueryManualSeqResponse event) {
    // A missing response or body gives the callback null instead of throwing, so callers must
    // treat null as "no result".
    if (event == null || event.getData() == null) {
      invokeCallbackData(null);
      return;
    }
    List<String> resultData = event.getData().getResult();
    // Any non-null list, including an empty one, goes to the callback unchanged; only a null list
    // falls through to the null call below.
    if (resultData != null) {
      invokeCallbackData(resultData);
      return;
    }
    invokeCallbackData(null);
  }
}
