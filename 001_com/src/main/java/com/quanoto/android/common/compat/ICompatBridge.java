/*
 * Contract for handling one named script-bridge action, with string parameters and a callback,
 * that may throw JSONException.
 */
package com.quanoto.android.common.compat;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONException;

public interface ICompatBridge {
    boolean executeJSApi(String action, String params, WVCallBackContext callback) throws JSONException;
}
