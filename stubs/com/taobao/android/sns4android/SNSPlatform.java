// Stand-in for the third-party sign-in SDK's platforms.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_ALIPAY
}
