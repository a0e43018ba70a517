/*
 * The RtcInfo sits two levels down, in getData().getData(), and either level may be null. Its
 * fields give the SIP server address and the ids for one call.
 */
package com.milavan.tmsx.app.android.sip;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of applyRtcId: the SIP server to call through, or the switch to the system dialer.
 */
public class RtcIdDto extends BaseOutDo {
  private RtcIdWrap data;

  @Override
  public RtcIdWrap getData() {
    return data;
  }

  public void setData(RtcIdWrap data) {
    this.data = data;
  }

  public static class RtcIdWrap {
    private RtcInfo data;

    public RtcInfo getData() {
      return data;
    }

    public void setData(RtcInfo data) {
      this.data = data;
    }
  }

  public static class RtcInfo {
    /**
     * true: call through the system dialer instead of VoIP
     */
    private boolean preplanSwitch;
    private String serverIp;
    /**
     * A primitive int, so a reply without a port reads as 0; preplanSwitch likewise reads as false
     * when missing, which selects the VoIP path.
     */
    private int serverPort;
    private String rtcId;
    private String appId;

    public boolean isPreplanSwitch() {
      return preplanSwitch;
    }

    public void setPreplanSwitch(boolean preplanSwitch) {
      this.preplanSwitch = preplanSwitch;
    }

    public String getServerIp() {
      return serverIp;
    }

    public void setServerIp(String serverIp) {
      this.serverIp = serverIp;
    }

    public int getServerPort() {
      return serverPort;
    }

    public void setServerPort(int serverPort) {
      this.serverPort = serverPort;
    }

    public String getRtcId() {
      return rtcId;
    }

    public void setRtcId(String rtcId) {
      this.rtcId = rtcId;
    }

    public String getAppId() {
      return appId;
    }

    public void setAppId(String appId) {
      this.appId = appId;
    }
  }
}
