/*
 * Exposes enable and disable devtools methods that forward to the shared DXDevToolsExprRecorder
 * singleton. Both hand it the caller's session; enable turns recording on with an optional
 * template filter, and disable turns it off with an empty filter. Each returns a status result
 * that is false when any exception escapes. onDestroy does nothing, so the recorder keeps its last
 * state after the domain is destroyed.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import org.json.JSONObject;

public class Expr implements LifecycleAwareDevtoolsDomain {

    @DevtoolsMethod
    public JsonRpcResult enable(@NonNull final Context context,
                                @NonNull final SimpleSession holder,
                                @NonNull final JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        try {
            // The session is stored before params are read, so it is replaced even when a missing
            // templateFilter key makes getString throw and the request fail.
            DXDevToolsExprRecorder.getInstance().setupSession(holder);
            JSONObject params = request.params;
            // Without params the filter is empty; with params present, a missing templateFilter
            // key throws.
            String templateFilter = (null == params) ? "" : params.getString("templateFilter");
            DXDevToolsExprRecorder.getInstance().enableExprRecorder(true, templateFilter);
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }

    @DevtoolsMethod
    public JsonRpcResult disable(@NonNull final Context context,
                                 @NonNull final SimpleSession holder,
                                 @NonNull final JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();
        try {
            // disable also replaces the recorder's stored session with the caller's before turning
            // recording off.
            DXDevToolsExprRecorder.getInstance().setupSession(holder);
            DXDevToolsExprRecorder.getInstance().enableExprRecorder(false, "");
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }

    @Override
    public void onDestroy() {
    }
}
