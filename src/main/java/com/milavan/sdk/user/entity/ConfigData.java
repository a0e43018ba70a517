package com.milavan.sdk.user.entity;

/**
 * The SDK configuration stored as JSON under "config_data"; no field of it is read yet.
 */
public class ConfigData {
}
