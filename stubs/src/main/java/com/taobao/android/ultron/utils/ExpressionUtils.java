/* Stand-in for the Ultron data model (com.taobao.android.ultron.*): components and contexts parsed from the page's JSON. See README. */
package com.taobao.android.ultron.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads ${path} expressions (for example "${fields.title}") against a component's data.
 */
public class ExpressionUtils {

    /** The value at the path of a ${...} expression; any other text is returned as it is. */
    public static Object parseExpressionObj(JSONObject data, String expression) {
        if (expression == null) {
            return null;
        }
        String e = expression.trim();
        if (!e.startsWith("${") || !e.endsWith("}")) {
            return expression;
        }
        Object current = data;
        for (String key : e.substring(2, e.length() - 1).replace("[", ".").replace("]", "").split("\\.")) {
            if (key.isEmpty()) {
                continue;
            }
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).get(key);
            } else if (current instanceof JSONArray) {
                try {
                    int index = Integer.parseInt(key);
                    JSONArray array = (JSONArray) current;
                    current = index >= 0 && index < array.size() ? array.get(index) : null;
                } catch (NumberFormatException ex) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return current;
    }

    /** As {@link #parseExpressionObj(JSONObject, String)}; a value that is no text is returned as it is. */
    public static Object parseExpressionObj(JSONObject data, Object expression) {
        return expression instanceof String ? parseExpressionObj(data, (String) expression) : expression;
    }
}
