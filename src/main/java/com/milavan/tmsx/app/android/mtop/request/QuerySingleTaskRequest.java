/*
 * Request for a single shipment query, carrying a shipment code and a product key that are set
 * through setters.
 */
package com.milavan.tmsx.app.android.mtop.request;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

public class QuerySingleTaskRequest extends BaseRequest {

  private String shipmentCode;
  private String productKey;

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

  /**
   * Both code fields stay null until they are set, because the constructor only fills the
   * inherited API settings and turns on both flags.
   */
  public QuerySingleTaskRequest() {
    this.setAPI_NAME("mtop.milavan.tmsx.practice.platform.shipment.query");
    this.setVERSION("1.0");
    this.setNEED_ECODE(true);
    this.setNEED_SESSION(true);
  }

}
