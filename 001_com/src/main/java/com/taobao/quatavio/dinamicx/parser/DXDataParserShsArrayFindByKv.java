/*
 * Template function that returns the first JSON object in an array whose value under a given key
 * matches a given value, or null if none does.
 */
package com.taobao.quatavio.dinamicx.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 在一个 JSONArray 类型数据中查找指定key对应值相等的JSONObject数据
 * 参数（
 *                        JSONArray数据，
 *                        查找的key，
 *                        对应的值，
 *                        ）
 *
 */
public class DXDataParserShsArrayFindByKv extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_SHSARRAYFINDBYKV = 2025211330443213402L;

    @Override
    public Object evalWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (objects == null || objects.length == 0) {
            return null;
        }

        try {
            JSONArray jsonArray = (JSONArray) objects[0];
            String key = (String) objects[1];
            Object value = objects[2];

            // Items that are not objects are skipped. Scalars are compared by string form, so
            // Integer 1 matches "1" and true matches "true", but Float 1.0 prints as "1.0" and
            // does not match "1".
            for (Object item : jsonArray) {
                if (item instanceof JSONObject) {
                    Object itemValue = ((JSONObject) item).get(key);
                    if (isNumberOrBooleanOrString(value) && isNumberOrBooleanOrString(itemValue)
                            && TextUtils.equals(String.valueOf(itemValue), String.valueOf(value))) {
                        return item;
                    }
                    // Other types, such as nested objects or BigDecimal values, fall back to
                    // equals; a null search value throws here, and the catch below returns null.
                    if (value.equals(itemValue)) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            // Wrong argument types or fewer than three arguments also end in null.
            e.printStackTrace();
        }

        return null;
    }

    // 是否是数字、布尔或字符串类型
    private boolean isNumberOrBooleanOrString(Object value) {
        return (value instanceof String ||
                value instanceof Integer ||
                value instanceof Long ||
                value instanceof Float ||
                value instanceof Double ||
                value instanceof Boolean);
    }
}
