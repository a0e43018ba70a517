package com.milavan.wireless.hybridx.ecology.api.location.bean;

/**
 * Base of the params of calls that trigger a device action.
 */
public class TriggerParams {
}
