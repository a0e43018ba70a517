// Stand-in for the mtop SDK's helper turning a parameter map into the data JSON.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** A JSON object of the map's string values; a null map gives "{}". */
    public static String convertMapToDataStr(Map<String, String> map) {
        JSONObject json = new JSONObject(true);
        if (map != null) {
            json.putAll(map);
        }
        return json.toJSONString();
    }
}
