/*
 * Builds JSON-RPC 2.0 response objects with fastjson: a success carries jsonrpc, id and result,
 * and an error carries jsonrpc, id and a nested error object.
 */
package com.taobao.android.searchbaseframe.ace.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class RpcObjectFactory {

    /**
     * Only code is always present: message is dropped when null or empty and data when null, so
     * buildErrorObject(5, "", null) yields {"code":5}.
     */
    private static JSONObject buildErrorObject(int code, @Nullable String message, @Nullable Object data) {
        JSONObject e = new JSONObject();
        e.put("code", code);
        if (!TextUtils.isEmpty(message)) {
            e.put("message", message);
        }
        if (data != null) {
            e.put("data", data);
        }
        return e;
    }

    public static JSONObject errorResponse(int code, @NonNull String id, @Nullable String message, @Nullable Object error) {
        JSONObject response = new JSONObject();
        response.put("jsonrpc", "2.0");
        // The id is written as a string.
        response.put("id", id);
        response.put("error", buildErrorObject(code, message, error));
        return response;
    }


    public static JSONObject successResponse(@NonNull String id, @NonNull Object result) {
        JSONObject response = new JSONObject();
        response.put("jsonrpc", "2.0");
        response.put("id", id);
        response.put("result", result);
        return response;
    }
}
