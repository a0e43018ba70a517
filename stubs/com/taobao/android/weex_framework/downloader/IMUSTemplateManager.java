// Stand-in for the Weex 2 framework SDK template downloader contract.
package com.taobao.android.weex_framework.downloader;

import com.taobao.android.weex_framework.MUSMonitorInfo;

import java.util.Map;

public interface IMUSTemplateManager {

    interface DownloadCallback {
        void onSuccess(TemplateFile templateFile);

        void onFailed(String errorMsg);
    }

    /** Bytes of one downloaded or cached template. */
    class TemplateFile {

        private final byte[] binary;
        private final boolean cache;
        private final String requestType;

        public TemplateFile(byte[] binary, boolean cache, String requestType) {
            this.binary = binary;
            this.cache = cache;
            this.requestType = requestType;
        }

        public byte[] getBinary() {
            return binary;
        }

        public boolean isCache() {
            return cache;
        }

        public String getRequestType() {
            return requestType;
        }
    }

    void downloadOrLoadCache(String url, String md5, Map<String, String> headers, boolean forceFetch,
                             MUSMonitorInfo monitorInfo, DownloadCallback callback);
}
