// Stand-in for the third-party sign-in SDK's settings of one platform.
package com.taobao.android.sns4android;

public class SNSConfig {

    public SNSPlatform platform;
    public String app_id;
    public String pid;
    public String sign_type;
    public String target_id;
}
