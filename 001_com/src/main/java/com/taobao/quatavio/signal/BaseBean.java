/*
 * Base for serializable beans that build a fastjson object; subclasses fill the shared jsonObject
 * and write Signal.UNKNOWN_PARAM in place of missing text values.
 */
package com.taobao.quatavio.signal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BaseBean implements Serializable {

    protected JSONObject jsonObject;

    protected BaseBean() {
        jsonObject = new JSONObject();
    }

    protected JSONObject toJSONObject() {
        return jsonObject;
    }

    /**
     * A null or empty string becomes "unknown".
     */
    protected String isEmpty(String value) {
        return TextUtils.isEmpty(value) ? Signal.UNKNOWN_PARAM : value;
    }

    /**
     * Only null maps to "unknown" here; an empty sequence stays an empty string.
     */
    protected String isEmpty(CharSequence value) {
        return value == null ? Signal.UNKNOWN_PARAM : value.toString();
    }

}
