/*
 * Mutable holder of two domain strings and three weex-related flags, which OperateSDK stores and
 * hands back unchanged.
 */
package com.milavan.operate;

/**
 * 自定义操作相关配置
 */
public class CustomOperateConfig {
    public String routerQueryDomain;
    public String configCenterDomain;
    // 是否在weex中注册nebula
    public boolean registerNebulaOnWeex;
    // 是否在weex中注册CNCMtop
    public boolean registerCNCMtopOnWeex;
    public boolean getKeyListenMapWithNebular;
}
