// Stand-in for the app updater's check answer.
package com.alibaba.android.update4mtl.data;

public class ResponseData {
    public boolean hasAvailableUpdate;
    public UpdateInfo updateInfo;

    public static class UpdateInfo {
        public String pri;
        public String version;
        public String info;
        public String url;
        public String patchUrl;
        public String md5;
    }
}
