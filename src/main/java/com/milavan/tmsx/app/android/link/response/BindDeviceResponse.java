package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

/**
 * 绑定设备 Response
 **/

public class BindDeviceResponse extends LinkResponse {

}
