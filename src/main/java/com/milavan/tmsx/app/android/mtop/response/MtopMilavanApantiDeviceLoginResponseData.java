package com.milavan.tmsx.app.android.mtop.response;

import com.milavan.tmsx.middleware.mtop.BaseResponseData;

/**
 * 反劫持设备注册接口回包数据
 */
public class MtopMilavanApantiDeviceLoginResponseData extends BaseResponseData {
}
