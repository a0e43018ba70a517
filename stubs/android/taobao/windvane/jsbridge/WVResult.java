// Stand-in for the WindVane result handed back to a page: a return code plus data fields, as JSON.
package android.taobao.windvane.jsbridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class WVResult {

    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";

    private final JSONObject mData = new JSONObject();
    private String mRet;

    public WVResult() {
    }

    public WVResult(String ret) {
        mRet = ret;
    }

    public void setResult(String ret) {
        mRet = ret;
    }

    public String getResult() {
        return mRet;
    }

    public void addData(String key, Object value) {
        mData.put(key, value instanceof org.json.JSONObject || value instanceof org.json.JSONArray ? JSON.parse(value.toString()) : value);
    }

    public JSONObject getData() {
        return mData;
    }

    /** The data fields plus "ret" when a return code is set. */
    public String toJsonString() {
        JSONObject json = new JSONObject(mData);
        if (mRet != null) {
            json.put("ret", mRet);
        }
        return json.toJSONString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
