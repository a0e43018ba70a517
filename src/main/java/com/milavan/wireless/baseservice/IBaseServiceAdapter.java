/*
 * Four identity strings the host app supplies, read through plain getters.
 */
package com.milavan.wireless.baseservice;

/**
 * The host app's identity for BaseService.
 */
public interface IBaseServiceAdapter {

    String getAppKey();

    String getAppId();

    String getAppChannel();

    String getAppEnv();
}
