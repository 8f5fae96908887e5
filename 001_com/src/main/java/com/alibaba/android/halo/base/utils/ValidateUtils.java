package com.alibaba.android.halo.base.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.regex.Pattern;

/**
 * Checks the page's input rules before a submit. A component's rules are its "validate" object:
 * parallel arrays "fields" (field names), "regex" (the pattern each field must match) and "msg"
 * (the message when it does not).
 */
public final class ValidateUtils {
    private ValidateUtils() {
    }

    /** The message of the first rule broken, or null when every rule holds. */
    public static String checkValidate(DMContext dmContext) {
        if (dmContext == null) {
            return null;
        }
        for (IDMComponent component : dmContext.getComponents()) {
            String message = check(component);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private static String check(IDMComponent component) {
        JSONObject data = component.getData();
        JSONObject validate = data == null ? null : data.getJSONObject("validate");
        if (validate == null) {
            return null;
        }
        JSONArray fields = validate.getJSONArray("fields");
        JSONArray regex = validate.getJSONArray("regex");
        JSONArray msg = validate.getJSONArray("msg");
        if (fields == null || regex == null) {
            return null;
        }
        JSONObject values = component.getFields();
        for (int i = 0; i < fields.size() && i < regex.size(); i++) {
            String value = values == null ? null : values.getString(fields.getString(i));
            if (!Pattern.compile(regex.getString(i)).matcher(value == null ? "" : value).matches()) {
                return msg != null && i < msg.size() ? msg.getString(i) : "";
            }
        }
        return null;
    }
}
