/*
 * Response for the verification check. Its VerifyData payload carries a verifyStatus, which is
 * compared against the three constants below, and a deadLine string. Lombok generates the
 * payload's getters and setters.
 */
package com.milavan.tmsx.app.android.mtop.response;

import com.milavan.tmsx.middleware.mtop.BaseResponse;
import com.milavan.tmsx.middleware.mtop.BaseResponseData;

import lombok.Getter;
import lombok.Setter;

/**
 * @decription 认证检查返回数据
 */
public class CheckVerifyResponse extends BaseResponse {

  /**
   * 0-无需实名
   */
  public static final int NO_NEED_VERIFY = 0;
  /**
   * 1,必须尽快实名
   */
  public static final int NEED_VERIFY_BAN_SKIP = 1;
  /**
   * 2,可以稍微实名
   */
  public static final int NEED_VERIFY_CAN_SKIP = 2;

  @Setter
  @Getter
  public static class VerifyData extends BaseResponseData {

    /**
     * 是否需要跳转已实名：0、不需要；1、必须实名，不可跳过；2、必须实名，可以跳过
     */
    private Integer verifyStatus;
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String deadLine;
  }

  private VerifyData data;

  @Override
  public VerifyData getData() {
    return data;
  }

  public void setData(VerifyData data) {
    this.data = data;
  }
}
