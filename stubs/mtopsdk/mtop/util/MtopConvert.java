// Stand-in for the mtop SDK's conversions: a data object's fields to a request, a reply body to a BaseOutDo.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public final class MtopConvert {

    private static final String TAG = "mtopsdk.MtopConvert";

    private MtopConvert() {
    }

    /**
     * Fields API_NAME, VERSION, NEED_ECODE and NEED_SESSION give the request's name and flags; every
     * other non-null instance field (the class's and its superclasses') goes into the data JSON as
     * fastjson writes it (strings as strings, lists as arrays).
     */
    public static MtopRequest inputDoToMtopRequest(IMTOPDataObject inputDo) {
        if (inputDo == null) {
            return null;
        }
        if (inputDo instanceof MtopRequest) {
            return (MtopRequest) inputDo;
        }
        MtopRequest request = new MtopRequest();
        Map<String, String> params = new LinkedHashMap<>();
        JSONObject data = new JSONObject(true);
        boolean[] seen = new boolean[4];
        for (Class<?> c = inputDo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(inputDo);
                } catch (Exception e) {
                    TBSdkLog.e(TAG, "read field " + field.getName() + " failed", e);
                    continue;
                }
                String name = field.getName();
                // A subclass field hides a superclass field of the same name.
                if ("API_NAME".equals(name)) {
                    if (!seen[0]) {
                        request.setApiName(value == null ? null : String.valueOf(value));
                        seen[0] = true;
                    }
                } else if ("VERSION".equals(name)) {
                    if (!seen[1]) {
                        request.setVersion(value == null ? null : String.valueOf(value));
                        seen[1] = true;
                    }
                } else if ("NEED_ECODE".equals(name)) {
                    if (!seen[2]) {
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                        seen[2] = true;
                    }
                } else if ("NEED_SESSION".equals(name)) {
                    if (!seen[3]) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                        seen[3] = true;
                    }
                } else if (value != null && !params.containsKey(name)) {
                    params.put(name, value instanceof String ? (String) value : JSON.toJSONString(value));
                    data.put(name, value);
                }
            }
        }
        request.dataParams = params;
        request.setData(data.toJSONString());
        return request;
    }

    /** The whole reply body parsed into the class, or null when it is no JSON of that shape. */
    public static BaseOutDo jsonToOutputDO(byte[] body, Class<?> outClass) {
        if (body == null || body.length == 0 || outClass == null || !BaseOutDo.class.isAssignableFrom(outClass)) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(body, Charset.forName("UTF-8")), outClass);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "parse reply into " + outClass.getName() + " failed", e);
            return null;
        }
    }
}
