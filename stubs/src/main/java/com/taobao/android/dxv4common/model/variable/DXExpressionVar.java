/* Stand-in for the DinamicX v4 common protocol (com.taobao.android.dxv4common.*). See README. */
package com.taobao.android.dxv4common.model.variable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A value of the template expression language: null, integer, double, boolean, string, Java
 * object, array or map.
 */
public class DXExpressionVar {

    public static final int TYPE_NULL = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_BOOL = 3;
    public static final int TYPE_STRING = 4;
    public static final int TYPE_OBJECT = 5;
    public static final int TYPE_ARRAY = 6;
    public static final int TYPE_MAP = 7;

    private int type;
    private Object value;

    private DXExpressionVar(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static DXExpressionVar ofNull() {
        return new DXExpressionVar(TYPE_NULL, null);
    }

    public static DXExpressionVar ofInt(long value) {
        return new DXExpressionVar(TYPE_INT, value);
    }

    public static DXExpressionVar ofDouble(double value) {
        return new DXExpressionVar(TYPE_DOUBLE, value);
    }

    public static DXExpressionVar ofBool(boolean value) {
        return new DXExpressionVar(TYPE_BOOL, value);
    }

    public static DXExpressionVar ofString(String value) {
        return value == null ? ofNull() : new DXExpressionVar(TYPE_STRING, value);
    }

    public static DXExpressionVar ofArray(JSONArray value) {
        return value == null ? ofNull() : new DXExpressionVar(TYPE_ARRAY, value);
    }

    public static DXExpressionVar ofMap(JSONObject value) {
        return value == null ? ofNull() : new DXExpressionVar(TYPE_MAP, value);
    }

    /** A Java value, typed by what it is. */
    public static DXExpressionVar ofJavaObject(Object value) {
        if (value == null) {
            return ofNull();
        }
        if (value instanceof Boolean) {
            return ofBool((Boolean) value);
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ofInt(((Number) value).longValue());
        }
        if (value instanceof Number) {
            return ofDouble(((Number) value).doubleValue());
        }
        if (value instanceof CharSequence) {
            return ofString(value.toString());
        }
        if (value instanceof JSONArray) {
            return ofArray((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            return ofMap((JSONObject) value);
        }
        return new DXExpressionVar(TYPE_OBJECT, value);
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    /** Replaces the value (retyped by what it is). */
    public void setValue(Object newValue) {
        DXExpressionVar v = ofJavaObject(newValue);
        type = v.type;
        value = v.value;
    }

    public boolean isNull() {
        return type == TYPE_NULL;
    }

    public boolean isDouble() {
        return type == TYPE_DOUBLE;
    }

    public boolean isString() {
        return type == TYPE_STRING;
    }

    public boolean isArray() {
        return type == TYPE_ARRAY;
    }

    public boolean isMap() {
        return type == TYPE_MAP;
    }

    public long getLong() {
        return type == TYPE_INT ? (Long) value : (long) convertToDouble();
    }

    public int getInt() {
        return (int) getLong();
    }

    public double getDouble() {
        return type == TYPE_DOUBLE ? (Double) value : convertToDouble();
    }

    public String getString() {
        return type == TYPE_STRING ? (String) value : convertToString();
    }

    public JSONArray getArray() {
        return type == TYPE_ARRAY ? (JSONArray) value : null;
    }

    public JSONObject getMap() {
        return type == TYPE_MAP ? (JSONObject) value : null;
    }

    public double convertToDouble() {
        switch (type) {
            case TYPE_INT:
                return (Long) value;
            case TYPE_DOUBLE:
                return (Double) value;
            case TYPE_BOOL:
                return (Boolean) value ? 1 : 0;
            case TYPE_STRING:
                try {
                    return Double.parseDouble(((String) value).trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            default:
                return 0;
        }
    }

    public float convertToFloat() {
        return (float) convertToDouble();
    }

    public String convertToString() {
        switch (type) {
            case TYPE_NULL:
                return null;
            case TYPE_ARRAY:
            case TYPE_MAP:
                return JSON.toJSONString(value);
            default:
                return String.valueOf(value);
        }
    }

    @Override
    public String toString() {
        return type == TYPE_NULL ? "null" : convertToString();
    }
}
