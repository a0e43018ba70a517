/*
 * Maps each LinkEnv value to the gateway, channel and MQTT addresses for that environment, then
 * passes the result through redirect so that system properties can send requests to another
 * server. The link.do, link_wireless.do and link_device.do endpoints share the DOMAIN1 prefixes
 * and move together under one property. channel/init.do and channel/auth.do share the DOMAIN2
 * prefixes and a second property, and a third property swaps the MQTT URL whole. Each getter picks
 * its constant with a switch on the enum, so a null LinkEnv throws NullPointerException, and a
 * value that matches no case leaves the empty string.
 */
package com.milavan.android.util;

import com.milavan.android.link.LinkEnv;

public class LinkUrl {

    // link.do 日常接口Domain
    private static final String DOMAIN1_DAILY = "http://link-daily.example/";
    // link.do 预发接口Domain
    private static final String DOMAIN1_PREPARE = "https://pre-gateway.example/";
    // link.do 正式接口Domain
    private static final String DOMAIN1_ONLINE = "https://gateway.example/";

    // channel/init.do，channel/auth.do 网关，日常测试地址
    private static final String DOMAIN2_DAILY = "http://203.0.113.10/";
    // channel/init.do，channel/auth.do 网关，预发ssl
    private static final String DOMAIN2_PREPARE = "https://http-iot.example/";
    // channel/init.do，channel/auth.do 网关，正式域名
    private static final String DOMAIN2_ONLINE = "https://http-iot.example/";

    // 链接网关link.do 日常测试地址
    private static final String LINK_URL_DAILY = DOMAIN1_DAILY + "gateway/link.do ";
    // 链接网关link.do 预发地址
    private static final String LINK_URL_PREPARE = DOMAIN1_PREPARE + "gateway/link.do";
    // 链接网关link.do 正式地址
    private static final String LINK_URL_ONLINE = DOMAIN1_ONLINE + "gateway/link.do";

    // 链接网关link_wireless.do 日常测试地址
    private static final String IOT_CHANNEL_SECRET_ACCOUNT_DAILY = DOMAIN1_DAILY
            + "gateway/link_wireless.do";
    // 链接网关link_wireless.do 预发地址
    private static final String IOT_CHANNEL_SECRET_ACCOUNT_PREPARE = DOMAIN1_PREPARE
            + "gateway/link_wireless.do";
    // 链接网关link_wireless.do 正式地址
    private static final String IOT_CHANNEL_SECRET_ACCOUNT_ONLINE = DOMAIN1_ONLINE
            + "gateway/link_wireless.do";

    // channel/init.do 日常测试地址
    private static final String IOT_CHANNEL_SECRET_DEVICE_DAILY = DOMAIN2_DAILY
            + "channel/init.do";
    // channel/init.do 预发地址
    private static final String IOT_CHANNEL_SECRET_DEVICE_PREPARE = DOMAIN2_PREPARE
            + "channel/init.do";
    // channel/init.do 正式地址
    private static final String IOT_CHANNEL_SECRET_DEVICE_ONLINE = DOMAIN2_ONLINE
            + "channel/init.do";

    // mqtt服务器地址 日常测试地址
    private static final String MQTT_SERVER_DAILY = "tcp://203.0.113.10:1883";
    // mqtt服务器SSL地址 日常测试地址
    private static final String MQTT_SERVER_DAILY_SSL = "ssl://203.0.113.10:1884";

    // mqtt服务器地址 预发地址
    private static final String MQTT_SERVER_PREPARE = "tcp://203.0.113.27:80";
    // mqtt服务器SSL地址 预发地址
    private static final String MQTT_SERVER_PREPARE_SSL = "ssl://203.0.113.28:443";

    // mqtt服务器地址 正式地址
    private static final String MQTT_SERVER_ONLINE = "tcp://mqtt-iot.example:80";
    // mqtt服务器SSL地址 正式地址
    private static final String MQTT_SERVER_ONLINE_SSL = "ssl://ssl-iot.example:443";

    // channel/auth.do 日常测试地址
    private static final String IOT_DEVICE_TOKEN_DAILY = DOMAIN2_DAILY + "channel/auth.do";
    // channel/auth.do 预发地址
    private static final String IOT_DEVICE_TOKEN_PREPARE = DOMAIN2_PREPARE + "channel/auth.do";
    // channel/auth.do 正式地址
    private static final String IOT_DEVICE_TOKEN_ONLINE = DOMAIN2_ONLINE + "channel/auth.do";

    // link_wireless 日常测试地址(鉴权)
    private static final String IOT_AUTH_ACCOUNT_DAILY = DOMAIN1_DAILY
            + "gateway/link_wireless.do";
    // link_wireless 预发地址(鉴权)
    private static final String IOT_AUTH_ACCOUNT_PREPARE = DOMAIN1_PREPARE
            + "gateway/link_wireless.do";
    // link_wireless 正式地址(鉴权)
    private static final String IOT_AUTH_ACCOUNT_ONLINE = DOMAIN1_ONLINE
            + "gateway/link_wireless.do";

    // link_device.do 日常测试地址(设备鉴权)
    private static final String IOT_AUTH_DEVICE_DAILY = DOMAIN1_DAILY + "gateway/link_device.do";
    // link_device.do 预发地址(设备鉴权)
    private static final String IOT_AUTH_DEVICE_PREPARE = DOMAIN1_PREPARE
            + "gateway/link_device.do";
    // link_device.do 正式地址(设备鉴权)
    private static final String IOT_AUTH_DEVICE_ONLINE = DOMAIN1_ONLINE + "gateway/link_device.do";


    // A run points the addresses at another server (for example one on this machine) with the
    // system properties link.gateway.domain (link*.do), link.iot.domain (channel/*.do) and
    // link.mqtt.server, e.g. "http://127.0.0.1:8080/" and "tcp://127.0.0.1:1883".
    private static final String PROP_DOMAIN1 = "link.gateway.domain";
    private static final String PROP_DOMAIN2 = "link.iot.domain";
    private static final String PROP_MQTT = "link.mqtt.server";

    private static String redirect(String url, String property, String... domains) {
        // The property is read on every call and not cached, so setting it at any time before a
        // getter runs changes that getter's result.
        String base = System.getProperty(property);
        // An unset or empty property means no override, so the constant is returned as is.
        if (base == null || base.isEmpty()) {
            return url;
        }
        // Domains are tried in the order given; the two non-daily DOMAIN2 constants are the same
        // string, so either match gives the same result.
        for (String domain : domains) {
            if (url.startsWith(domain)) {
                return base + url.substring(domain.length());
            }
        }
        // No prefix matched, which happens for the MQTT call (it passes no domains) and for an
        // empty url: the property value then replaces the whole address, so link.mqtt.server must
        // be a full URI.
        return base;
    }

    /**
     * Override for link.do, link_wireless.do and link_device.do, which are all built on the
     * DOMAIN1 prefixes.
     */
    private static String domain1(String url) {
        return redirect(url, PROP_DOMAIN1, DOMAIN1_DAILY, DOMAIN1_PREPARE, DOMAIN1_ONLINE);
    }

    /**
     * Override for channel/init.do and channel/auth.do, which are built on the DOMAIN2 prefixes.
     */
    private static String domain2(String url) {
        return redirect(url, PROP_DOMAIN2, DOMAIN2_DAILY, DOMAIN2_PREPARE, DOMAIN2_ONLINE);
    }

    public static String getLinkUrl(LinkEnv linkEnv) {
        String linkUrl = "";
        switch (linkEnv) {
            case DAILY:
                linkUrl = LINK_URL_DAILY;
                break;
            case PREPARE:
                linkUrl = LINK_URL_PREPARE;
                break;
            case ONLINE:
                linkUrl = LINK_URL_ONLINE;
                break;
        }
        // For an unmatched env, linkUrl is still "", so with the property set the bare base is
        // returned, and without it the empty string.
        return domain1(linkUrl);
    }

    /**
     * Resolves to link_wireless.do; getAuthAccountUrl builds the same string for each environment,
     * so both follow link.gateway.domain together.
     */
    public static String getChannelSecretAccountUrl(LinkEnv linkEnv) {
        String channelSecretAccountUrl = "";
        switch (linkEnv) {
            case DAILY:
                channelSecretAccountUrl = IOT_CHANNEL_SECRET_ACCOUNT_DAILY;
                break;
            case PREPARE:
                channelSecretAccountUrl = IOT_CHANNEL_SECRET_ACCOUNT_PREPARE;
                break;
            case ONLINE:
                channelSecretAccountUrl = IOT_CHANNEL_SECRET_ACCOUNT_ONLINE;
                break;
        }
        return domain1(channelSecretAccountUrl);
    }

    public static String getChannelSecretDeviceUrl(LinkEnv linkEnv) {
        String channelSecretDeviceUrl = "";
        switch (linkEnv) {
            case DAILY:
                channelSecretDeviceUrl = IOT_CHANNEL_SECRET_DEVICE_DAILY;
                break;
            case PREPARE:
                channelSecretDeviceUrl = IOT_CHANNEL_SECRET_DEVICE_PREPARE;
                break;
            case ONLINE:
                channelSecretDeviceUrl = IOT_CHANNEL_SECRET_DEVICE_ONLINE;
                break;
        }
        // The device channel secret comes from channel/init.do on the DOMAIN2 host, so it follows
        // link.iot.domain and not link.gateway.domain.
        return domain2(channelSecretDeviceUrl);
    }

    public static String getMqttServerUrl(LinkEnv linkEnv) {
        String mqttServerUrl = "";
        switch (linkEnv) {
            case DAILY:
                mqttServerUrl = MQTT_SERVER_DAILY;
                break;
            case PREPARE:
                mqttServerUrl = MQTT_SERVER_PREPARE;
                break;
            case ONLINE:
                mqttServerUrl = MQTT_SERVER_ONLINE;
                break;
        }
        // No domain list is passed, so when link.mqtt.server is set it replaces the address
        // outright, whatever the environment.
        return redirect(mqttServerUrl, PROP_MQTT);
    }

    /**
     * channel/auth.do uses the same host as init.do in each environment, and so the same override.
     */
    public static String getDeviceTokenUrl(LinkEnv linkEnv) {
        String deviceTokenUrl = "";
        switch (linkEnv) {
            case DAILY:
                deviceTokenUrl = IOT_DEVICE_TOKEN_DAILY;
                break;
            case PREPARE:
                deviceTokenUrl = IOT_DEVICE_TOKEN_PREPARE;
                break;
            case ONLINE:
                deviceTokenUrl = IOT_DEVICE_TOKEN_ONLINE;
                break;
        }
        return domain2(deviceTokenUrl);
    }

    public static String getAuthAccountUrl(LinkEnv linkEnv) {
        String authAccoutUrl = "";
        switch (linkEnv) {
            case DAILY:
                authAccoutUrl = IOT_AUTH_ACCOUNT_DAILY;
                break;
            case PREPARE:
                authAccoutUrl = IOT_AUTH_ACCOUNT_PREPARE;
                break;
            case ONLINE:
                authAccoutUrl = IOT_AUTH_ACCOUNT_ONLINE;
                break;
        }
        return domain1(authAccoutUrl);
    }

    /**
     * link_device.do is on the gateway host, so, unlike the channel endpoints, it moves with
     * link.gateway.domain.
     */
    public static String getAuthDeviceUrl(LinkEnv linkEnv) {
        String authDeviceUrl = "";
        switch (linkEnv) {
            case DAILY:
                authDeviceUrl = IOT_AUTH_DEVICE_DAILY;
                break;
            case PREPARE:
                authDeviceUrl = IOT_AUTH_DEVICE_PREPARE;
                break;
            case ONLINE:
                authDeviceUrl = IOT_AUTH_DEVICE_ONLINE;
                break;
        }
        return domain1(authDeviceUrl);
    }
}
