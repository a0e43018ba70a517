/*
 * Models a reply nested three levels deep: getData returns Result, whose data is a BizData with
 * the agreement flag and the latest privacy text's url and version. Callers step down through
 * getData().getData() and must check each level for null.
 */
package com.milavan.tmsx.app.android.mtop.response;

import com.milavan.tmsx.middleware.mtop.BaseResponse;

/**
 * @description 用户是否已同意最新隐私协议
 */
public class CheckUserPrivacyRightsResponse extends BaseResponse {

    private Result data;

    @Override
    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public static class Result {
        private BizData data;

        public BizData getData() {
            return data;
        }

        public void setData(BizData data) {
            this.data = data;
        }
    }

    public static class BizData {
        /**
         * 是否已同意最新版本
         */
        private boolean bindLatest;
        private LatestPrivacy latestPrivacy;

        public boolean isBindLatest() {
            return bindLatest;
        }

        public void setBindLatest(boolean bindLatest) {
            this.bindLatest = bindLatest;
        }

        public LatestPrivacy getLatestPrivacy() {
            return latestPrivacy;
        }

        public void setLatestPrivacy(LatestPrivacy latestPrivacy) {
            this.latestPrivacy = latestPrivacy;
        }
    }

    /**
     * url and version are kept as the strings sent; nothing here compares or parses versions.
     */
    public static class LatestPrivacy {
        private String url;
        private String version;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
