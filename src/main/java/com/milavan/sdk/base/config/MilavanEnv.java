package com.milavan.sdk.base.config;

/**
 * Declaration order gives ordinals 0, 1, 2, matching the numbering noted on MilavanConfig.env.
 */
public enum MilavanEnv {
    ONLINE, // 线上环境
    PREPARE, // 预发环境
    DAILY, // 测试环境
}
