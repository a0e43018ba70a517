/*
 * Request payload for Link calls, created only through Builder, which requires a non-empty apiId.
 * The other fields are optional and are read back through getters.
 */
package com.milavan.android.link;

import android.text.TextUtils;

import java.util.Map;

/**
 * <p>
 *     每次请求菜鸟的消息包
 * </p>
 *
 */
public class LinkRequest {
    private String apiId; //接口ID, 每个接口对应一个不同的ID，用于菜鸟识别
    private String fromCpCode; //来源CP代码
    private String toCpCode; //目标CP代码
    /**
     * Stored by reference, then serialized to JSON and signed when the request is sent.
     */
    private Map<String, Object> params; //参数
    /**
     * Not added to the parameter map by Link or LinkIotAccount; it just travels with the request.
     */
    private Object tag;
    private LinkRequest() {
    }

    public String getApiId() {
        return apiId;
    }

    public String getFromCpCode() {
        return fromCpCode;
    }

    public String getToCpCode() {
        return toCpCode;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Object getTag() {
        return tag;
    }

    public static class Builder {
        private LinkRequest mInstance = new LinkRequest();

        public Builder() {
        }

        public Builder apiId(String apiId) {
            mInstance.apiId = apiId;
            return this;
        }

        public Builder fromCpCode(String fromCpCode) {
            mInstance.fromCpCode = fromCpCode;
            return this;
        }

        public Builder toCpCode(String toCpCode) {
            mInstance.toCpCode = toCpCode;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            mInstance.params = params;
            return this;
        }

        public Builder tag(Object tag) {
            mInstance.tag = tag;
            return this;
        }

        public LinkRequest build() {
            // Only apiId is checked. Empty cp codes and params are allowed and are simply left out
            // of the sent map.
            if (TextUtils.isEmpty(mInstance.apiId)) {
                throw new RuntimeException("缺少必须的参数");
            }

            return mInstance;
        }
    }
}
