/*
 * Location request parameters extending TriggerParams: address on by default, cache off, cacheTime
 * zero seconds.
 */
package com.milavan.wireless.hybridx.ecology.api.location.bean;

public class GetLocation extends TriggerParams {

    // 是否返回中文地址  true/false
    public boolean needAddress = true;
    // 是否使用缓存位置  true/false
    public boolean useCache = false;

    // 单位是s，使用缓存时需要设置
    public long cacheTime = 0;
}
