/*
 * Request for the driver's contract list, which takes no parameters and is started by
 * SignContractBusiness.checkContract. The constructor fixes the API name and version 1.0 and turns
 * on both flags.
 */
package com.milavan.tmsx.app.android.mtop.request;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

/**
 * @decription 签约检查
 */
public class SignContractRequest extends BaseRequest {

  public SignContractRequest() {
    this.setAPI_NAME("mtop.cn.tmsx.transocean.driver.entry.queryContractList");
    this.setVERSION("1.0");
    this.setNEED_ECODE(true);
    this.setNEED_SESSION(true);
  }
}
