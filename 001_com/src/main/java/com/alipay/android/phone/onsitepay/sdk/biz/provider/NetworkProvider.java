/*
 * Sends gateway RPCs through the mPaaS RPC stack and reports the response headers and body to a
 * callback as JSON strings. sendRpcAsync validates the operation type and moves the work onto
 * OspTaskHelper. sendRpc builds the invoke context from OspManager's biz data, runs the call, then
 * saves server time from the response headers. Each failure path still answers the callback once,
 * with placeholder strings.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.onsitepay.sdk.biz.adapter.OnsitePayNetworkAdapter;
import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.ConvertUtils;
import com.alipay.android.phone.onsitepay.sdk.biz.utils.OspTaskHelper;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.AlipayNetStarter;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkProvider {
    public static final String TAG = "[NetworkProvider]";

    public void init(Context context) {
        AlipayNetStarter.getInstance().initNetwork(context);
    }

    /**
     * An empty or null operation type is answered at once on the caller's thread with (null,
     * null), so callers must handle null arguments as well as "{}".
     */
    public void sendRpcAsync(final String operationType, final JSONObject headers, final JSONObject params, final boolean isPbFormat, final OnsitePayNetworkAdapter.Callback callback) {
        if (TextUtils.isEmpty(operationType)) {
            OspManager.get().getLogProvider().error(TAG, "operationType null");
            if (callback != null) {
                callback.onResult(null, null);
            }
            return;
        }
        OspTaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                sendRpc(operationType, headers, params, isPbFormat, callback);
            }
        });
    }

    /**
     * The callback gets (headersJson, response) on success. If anything throws before the callback
     * has run, it instead gets ("{}", "{}") exactly once.
     */
    public void sendRpc(String operationType, JSONObject headers, JSONObject data, boolean isPbFormat, OnsitePayNetworkAdapter.Callback callback) {
        Context context = OspManager.get().getContext();
        boolean callbackInvoked = false;
        try {
            // The body is sent as a one-element JSON array, for example {"a":1} becomes [{"a":1}],
            // and a null data yields a one-element array holding null.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(data);
            String paramsString = jsonArray.toString();
            OspManager.get().getLogProvider().info(TAG, "sendRpc, params=" + paramsString);

            // The network is started again on every call, and this uses the context OspManager
            // stored, not the one passed to init.
            AlipayNetStarter.getInstance().initNetwork(context);
            MpaasRpcService mpaasRpcService = new MpaasRpcServiceImpl(context);
            SimpleRpcService simpleRpcService = mpaasRpcService.getRpcProxy(SimpleRpcService.class);
            RpcInvokeContext rpcInvokeContext = mpaasRpcService.getRpcInvokeContext(simpleRpcService);

            rpcInvokeContext.setRpcLoggerLevel(1);
            String appId = OspManager.get().getBizData().getNetworkAppId();
            // The network app id is used as both app id and app key.
            rpcInvokeContext.setAppId(appId);
            rpcInvokeContext.setAppKey(appId);

            boolean isDebugMode = OspManager.get().getBizData().isDebugMode();
            // The debug flag from OspBizData picks the first gateway URL, and otherwise the second
            // is used.
            if(isDebugMode) {
                rpcInvokeContext.setGwUrl("https://mobilegwpre.alipay.com/mgw.htm");
            }else{
                rpcInvokeContext.setGwUrl("https://mobilegw.alipay.com/mgw.htm");
            }

            rpcInvokeContext.setRequestHeaders(ConvertUtils.jsonToMap(headers));
            String response;
            if (isPbFormat) {
                // In protobuf mode the serialized string is Base64-decoded with NO_WRAP (flag 2)
                // into raw bytes, and the byte response is re-encoded the same way so the callback
                // always receives text.
                byte[] requestData = Base64.decode(paramsString, 2);
                byte[] responseData = simpleRpcService.executeRPC(operationType, requestData, null);
                response = Base64.encodeToString(responseData, 2);
            } else {
                response = simpleRpcService.executeRPC(operationType, paramsString, null);
            }

            // An empty or null body is normalized so the callback always receives parseable JSON
            // text.
            if (TextUtils.isEmpty(response)) {
                response = "{}";
            }
            Map<String, String> callbackHeaders = rpcInvokeContext.getResponseHeaders();
            JSONObject responseHeaders = ConvertUtils.mapToJson(callbackHeaders);
            String headersString = responseHeaders.toString();

            OspManager.get().getLogProvider().info(TAG, "sendRpc, response=" + response + ", headers=" + callbackHeaders);
            if (callback != null) {
                // The flag is set before calling so that, if the callback itself throws, the catch
                // block does not call it a second time.
                callbackInvoked = true;
                callback.onResult(headersString, response);
            }

            // Server time is saved only after the callback and only on success. If the callback
            // throws, this step is skipped.
            TimeProvider.saveServerTime(callbackHeaders);
        } catch (Throwable throwable) {
            OspManager.get().getLogProvider().info(TAG, "sendRpc, exception");
            OspManager.get().getLogProvider().error(TAG, throwable);
            if (callback != null && !callbackInvoked) {
                callback.onResult("{}", "{}");
            }
        }
    }
}
