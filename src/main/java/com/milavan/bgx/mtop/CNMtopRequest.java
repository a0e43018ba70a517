/*
 * Value object describing one mtop call. The Builder writes straight into a single request
 * instance and build returns that same instance, so one Builder yields one request, and setter
 * calls after build change the request already returned.
 */
package com.milavan.bgx.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * An mtop call for CNMtopNetwork: API, version, data, method and headers. Built with
 * {@link Builder}; a new request is a POST of version 1.0 without ecode or wua.
 */
public class CNMtopRequest {
    private String api;
    /**
     * These defaults apply when the Builder leaves a field unset; api, data and headers stay null.
     */
    private String version = "1.0";
    private boolean needEcode;
    private boolean wua;
    /**
     * The map is stored as given, not copied, so later changes by the caller show up in the
     * request.
     */
    private Map<String, String> data;
    private MethodEnum method = MethodEnum.POST;
    private Map<String, String> headers;

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public boolean isWua() {
        return wua;
    }

    public Map<String, String> getData() {
        return data;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        // Prints data and headers in full, so logging this string also logs every request
        // parameter.
        return "CNMtopRequest{api=" + api + ", version=" + version + ", needEcode=" + needEcode
                + ", wua=" + wua + ", method=" + method + ", data=" + data + ", headers=" + headers + "}";
    }

    public static class Builder {
        /**
         * Created once per Builder; every setter changes it and returns the Builder for chaining.
         */
        private final CNMtopRequest request = new CNMtopRequest();

        public Builder setApi(String api) {
            request.api = api;
            return this;
        }

        public Builder setVersion(String version) {
            request.version = version;
            return this;
        }

        public Builder setNeedEcode(boolean needEcode) {
            request.needEcode = needEcode;
            return this;
        }

        public Builder setWua(boolean wua) {
            request.wua = wua;
            return this;
        }

        public Builder setData(Map<String, String> data) {
            request.data = data;
            return this;
        }

        public Builder setMethod(MethodEnum method) {
            request.method = method;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public CNMtopRequest build() {
            return request;
        }
    }
}
