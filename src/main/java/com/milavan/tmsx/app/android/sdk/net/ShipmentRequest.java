/*
 * MtopRequest subclass for the shipment query. The constructor fixes the API name and version and
 * requires an ecode and a session. The four fields hold the shipment code, product key, plate
 * number and driver account. ShipmentBusiness fills these fields and also copies the same values
 * into the request's JSON data string, so both must be kept consistent when a field is added.
 */
package com.milavan.tmsx.app.android.sdk.net;

import mtopsdk.mtop.domain.MtopRequest;

public class ShipmentRequest extends MtopRequest {
  private String shipmentCode;
  private String productKey;
  private String plateNumber;
  private String driverAccount;
  
  public ShipmentRequest() {
    setApiName("mtop.milavan.tmsx.practice.platform.shipment.query");
    setNeedEcode(true);
    setNeedSession(true);
    setVersion("1.0");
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
  
  public String getPlateNumber() {
    return plateNumber;
  }
  
  public void setPlateNumber(String plateNumber) {
    this.plateNumber = plateNumber;
  }
  
  public String getDriverAccount() {
    return driverAccount;
  }
  
  public void setDriverAccount(String driverAccount) {
    this.driverAccount = driverAccount;
  }
}
