/*
 * Decides whether a native JS API call may receive weak-network handling; the shared DEFAULT
 * instance grants it only to the network-style API names listed below.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;

public interface RVToolsWeakNetPermissionChecker {
    RVToolsWeakNetPermissionChecker DEFAULT = new RVToolsWeakNetPermissionChecker() {
        @Override
        public boolean hasWeakNetPermission(NativeCallContext context) {
            String apiName = context.getName();
            JSONObject params = context.getParams();

            // empty api no permission
            if (TextUtils.isEmpty(apiName) || params == null) {
                // A call with a null params object is refused even when its name would match.
                return false;
            }

            // Names match case-insensitively, so "HttpRequest" or "RPC" also qualify; any other
            // name returns false.
            boolean isRequest = "httpRequest".equalsIgnoreCase(apiName) || "request".equalsIgnoreCase(apiName);
            boolean isMtop = "sendMtop".equalsIgnoreCase(apiName) || "mtop".equalsIgnoreCase(apiName);
            boolean isRpc = "rpc".equalsIgnoreCase(apiName);
            boolean hasPermission = isRequest || isMtop || isRpc;
            return hasPermission;
        }
    };

    boolean hasWeakNetPermission(NativeCallContext context);
}
