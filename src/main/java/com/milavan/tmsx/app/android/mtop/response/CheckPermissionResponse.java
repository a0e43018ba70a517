/*
 * Response whose data maps each function ID to a second map, from page element name to whether
 * that element can be operated. getData narrows the inherited return type to this nested map.
 */
package com.milavan.tmsx.app.android.mtop.response;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

import java.util.Map;

public class CheckPermissionResponse extends BaseResponse {

  /**
   * 外层map的key代表功能ID
   * 内层map的key代表当前页面的element Name
   * 内层map的value是一个bool值，代表当前功能是否可操作
   */
  private Map<Long, Map<String, Boolean>> data;

  @Override
  public Map<Long, Map<String, Boolean>> getData() {
    return data;
  }

  public void setData(Map<Long, Map<String, Boolean>> data) {
    this.data = data;
  }

}
