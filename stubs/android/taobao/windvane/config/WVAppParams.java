// Stand-in for the WindVane app parameters given at init.
package android.taobao.windvane.config;

public class WVAppParams {

    public String appKey;
    public String appTag;
    public String appVersion;
    public String[] ucsdkappkeySec;
}
