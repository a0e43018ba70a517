/*
 * Holds the parsed reply of the account channel-secret request, with the secret nested two levels
 * down: a reader goes getResponse().getResult().getChannelSecret(), checking success first and
 * each level for null. Fields that are never set keep their Java defaults (false, null).
 */
package com.milavan.android.data;

/**
 * link_wireless.do 获取通道密钥的响应: {success, errorCode, response:{result:{channelSecret}}}
 */
public class GetAccountChannelSecretResponse {
    private boolean success;
    private String errorCode;
    private Response response;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Middle level matching the object under "response"; it carries only result.
     */
    public static class Response {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    /**
     * Innermost level, holding the channel secret string.
     */
    public static class Result {
        private String channelSecret;

        public String getChannelSecret() {
            return channelSecret;
        }

        public void setChannelSecret(String channelSecret) {
            this.channelSecret = channelSecret;
        }
    }
}
