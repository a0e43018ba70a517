/*
 * Builds the verification-check request, which takes no parameters. The constructor fixes its API
 * name and version 1.0 and turns on both NEED_ECODE and NEED_SESSION.
 */
package com.milavan.tmsx.app.android.mtop.request;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

/**
 * @decription 认证检查
 */
public class CheckVerifyRequest extends BaseRequest {

  public CheckVerifyRequest() {
    this.setAPI_NAME("mtop.milavan.tmsx.basic.user.checkVerify");
    this.setVERSION("1.0");
    this.setNEED_ECODE(true);
    this.setNEED_SESSION(true);
  }
}
