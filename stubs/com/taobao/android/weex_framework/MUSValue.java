// Stand-in for the Weex 2 framework SDK value passed between JS and native.
package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSON;

public class MUSValue {

    public static final int NIL = 0;
    public static final int INT = 1;
    public static final int FLOAT = 2;
    public static final int BOOL = 3;
    public static final int STRING = 4;
    public static final int JSON_VALUE = 5;
    public static final int FUNCTION = 6;

    private final int type;
    private final Object value;

    private MUSValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static MUSValue ofNill() {
        return new MUSValue(NIL, null);
    }

    public static MUSValue ofString(String value) {
        return value == null ? ofNill() : new MUSValue(STRING, value);
    }

    public static MUSValue ofInt(long value) {
        return new MUSValue(INT, value);
    }

    public static MUSValue ofFloat(double value) {
        return new MUSValue(FLOAT, value);
    }

    public static MUSValue ofBool(boolean value) {
        return new MUSValue(BOOL, value);
    }

    /** A JSON value (object or array), kept as fastjson data. */
    public static MUSValue ofJSON(Object json) {
        return json == null ? ofNill() : new MUSValue(JSON_VALUE, json);
    }

    /** A JS function, known to native code by its id. */
    public static MUSValue ofFunction(int functionId) {
        return new MUSValue(FUNCTION, functionId);
    }

    public static boolean isNill(MUSValue value) {
        return value == null || value.type == NIL;
    }

    public int getType() {
        return type;
    }

    public boolean isString() {
        return type == STRING;
    }

    public boolean isFunction() {
        return type == FUNCTION;
    }

    public String getStringValue() {
        return type == STRING ? (String) value : null;
    }

    public int getFunctionId() {
        return type == FUNCTION ? (Integer) value : -1;
    }

    /** The Java value: String, Long, Double, Boolean, fastjson data, or the function id. */
    public Object getValue() {
        return value;
    }

    public String convertToString() {
        switch (type) {
            case NIL:
                return null;
            case STRING:
                return (String) value;
            case JSON_VALUE:
                return JSON.toJSONString(value);
            default:
                return String.valueOf(value);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(convertToString());
    }
}
