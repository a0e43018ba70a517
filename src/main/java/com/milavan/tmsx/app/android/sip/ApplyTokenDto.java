/*
 * Response shape for a token application, nested two levels deep. The outer data holds an
 * ApplyTokenWrap, and that wrapper's own data holds the ApplyTokenInfo with the token string and
 * its expiry in minutes. getData overrides the BaseOutDo accessor so that callers receive the
 * typed wrapper and must unwrap twice to reach the token.
 */
package com.milavan.tmsx.app.android.sip;

import mtopsdk.mtop.domain.BaseOutDo;

public class ApplyTokenDto extends BaseOutDo {
  private ApplyTokenWrap data;
  
  @Override
  public ApplyTokenWrap getData() {
    return data;
  }
  
  public void setData(ApplyTokenWrap data) {
    this.data = data;
  }
  
  public static class ApplyTokenWrap {
    private ApplyTokenInfo data;
    
    public ApplyTokenWrap() {
    }
  
    public ApplyTokenInfo getData() {
      return data;
    }
  
    public void setData(ApplyTokenInfo data) {
      this.data = data;
    }
  }
  
  public static class ApplyTokenInfo {
    private String token;
    /**
     * A primitive long, so it stays 0 when never set, for example when a response lacks the field.
     */
    private long expiredMinutes;
  
    public ApplyTokenInfo() {
    }
  
    public String getToken() {
      return token;
    }
  
    public void setToken(String token) {
      this.token = token;
    }
  
    public long getExpiredMinutes() {
      return expiredMinutes;
    }
  
    public void setExpiredMinutes(long expiredMinutes) {
      this.expiredMinutes = expiredMinutes;
    }
  }
}
