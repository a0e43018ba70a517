// Stand-in for the mtop SDK's reply: ret code/message from "ret", "data" as JSON, raw bytes, HTTP status and headers.
package mtopsdk.mtop.domain;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public class MtopResponse {

    public enum ResponseSource {
        FRESH_CACHE, EXPIRED_CACHE, NETWORK_REQUEST
    }

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String[] ret;
    private byte[] bytedata;
    private org.json.JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;
    /** This client keeps no cache, so every reply comes from the network. */
    private final ResponseSource source = ResponseSource.NETWORK_REQUEST;

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    /** The reply's "data" object, or null when it had none. */
    public org.json.JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(org.json.JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    /** The HTTP status, or -1 when nothing answered. */
    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public ResponseSource getSource() {
        return source;
    }

    public boolean isApiSuccess() {
        return ErrorConstant.ERRCODE_SUCCESS.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isMtopServerError() {
        return ErrorConstant.isMtopServerError(retCode) || responseCode >= 500;
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    /** Failures that are not the API's own business answer. */
    public boolean isSystemError() {
        return isNetworkError() || isSessionInvalid() || isMtopServerError() || isMtopSdkError();
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + ", data=" + dataJsonObject + "]";
    }
}
