/*
 * Holds an immutable failure code and message and turns them into a JSON object with the keys code
 * and msg. AKAbilityErrorResult uses that object as its result data, so callers reading only
 * getResult still see the code.
 */
package com.taobao.android.abilitykit;

import com.alibaba.fastjson.JSONObject;

/**
 * An ability's failure: a code and a message.
 */
public class AKAbilityError {

    private final int code;
    private final String msg;

    public AKAbilityError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("msg", msg);
        return object;
    }

    @Override
    public String toString() {
        return "AKAbilityError(" + code + ", " + msg + ")";
    }
}
