/*
 * Request object for the sequence query, holding a shipment code, product key and driver account.
 * The constructor fixes the API name and version and marks the call as needing an ecode and a
 * session. Once the three fields are set, the instance is ready for startRequest without further
 * setup.
 */
package com.milavan.tmsx.app.android.sdk.net;

import com.milavan.tmsx.app.android.sdk.mtop.BaseRequest;

public class QueryManualSeqRequest extends BaseRequest {
  private String shipmentCode;
  private String productKey;
  private String driverAccount;
  
  public QueryManualSeqRequest() {
    setAPI_NAME("mtop.milavan.tmsx.practice.platform.stoppoint.manualsort.query");
    setVERSION("1.0");
    setNEED_ECODE(true);
    setNEED_SESSION(true);
  }
  
  public String getShipmentCode() {
    return shipmentCode;
  }
  
  public void setShipmentCode(String shipmentCode) {
    this.shipmentCode = shipmentCode;
  }
  
  public String getProductKey() {
    return productKey;
  }
  
  public void setProductKey(String productKey) {
    this.productKey = productKey;
  }
  
  public String getDriverAccount() {
    return driverAccount;
  }
  
  public void setDriverAccount(String driverAccount) {
    this.driverAccount = driverAccount;
  }
}
