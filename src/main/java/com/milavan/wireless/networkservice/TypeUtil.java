package com.milavan.wireless.networkservice;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the <T, P> a listener class was declared with, so bodies can be parsed into them.
 */
public class TypeUtil {

    public static Type getSucceedType(HxRequestListener listener) {
        return typeArgument(listener, 0);
    }

    public static Type getFailureType(HxRequestListener listener) {
        return typeArgument(listener, 1);
    }

    /** JSONObject when the class names no type (raw or generic listener). */
    private static Type typeArgument(HxRequestListener listener, int index) {
        if (listener == null) {
            return JSONObject.class;
        }
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] candidates = c.getGenericInterfaces();
            Type[] all = new Type[candidates.length + 1];
            System.arraycopy(candidates, 0, all, 0, candidates.length);
            all[candidates.length] = c.getGenericSuperclass();
            for (Type type : all) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterized = (ParameterizedType) type;
                    if (parameterized.getRawType() == HxRequestListener.class
                            || HxRequestListener.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
                        Type argument = parameterized.getActualTypeArguments()[index];
                        return argument instanceof Class || argument instanceof ParameterizedType ? argument : JSONObject.class;
                    }
                }
            }
        }
        return JSONObject.class;
    }
}
