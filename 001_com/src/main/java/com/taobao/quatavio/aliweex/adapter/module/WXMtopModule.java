/*
 * Runs an MTOP request for a Weex page and answers through the bridge with a callback id. send
 * parses the JSON params into MtopServerParams, builds an MtopRequest and a RemoteBusiness from
 * them, registers a listener and starts the request. Each outcome goes to sendCallback, which
 * wraps a result string and data into JSON for WXBridgeManager. Bad params are answered at once
 * with MSG_PARAM_ERR and start no request.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WXMtopModule extends WXModule {

    private static final String TAG = WXMtopModule.class.getSimpleName();

    private static final String SEND_RESP_RESULT = "result";
    private static final String SEND_RESP_DATA = "data";

    /**
     * This annotation form passes callback as an id string rather than a JSCallback. The instance
     * id is read before the request starts so the async listener answers the same page.
     */
    @WXModuleAnno
    public void send(String params, final String callback) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d("send >>> " + params);
        }
        final String instanceId = mWXSDKInstance.getInstanceId();
        MtopServerParams requestParams = parseParams(params);
        if (requestParams == null) {
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d(TAG, "params error");
            }
            sendCallback(instanceId, callback, "MSG_PARAM_ERR", "");
            return;
        }
        // 构造MtopRequest
        MtopRequest request = buildRequest(requestParams);
        // 构造RemoteBusiness
        RemoteBusiness business = buildRemoteBusiness(request, requestParams);
        business.registeListener(new IRemoteBaseListener() {

            @Override
            public void onSystemError(int errorCode, MtopResponse mtopResponse, Object info) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "onSystemError");
                }
                sendCallback(instanceId, callback, "MSG_FAILED", "");
            }

            @Override
            public void onError(int errorType, MtopResponse mtopResponse, Object info) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "onError");
                }
                String data = "";
                // Errors forward the whole response body as text, or an empty string when there is
                // none; system errors send no body.
                if (mtopResponse.getBytedata() != null) {
                    data = new String(mtopResponse.getBytedata());
                }
                sendCallback(instanceId, callback, "MSG_FAILED", data);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object info) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "onSuccess");
                }
                String data = "";
                // Success returns only the body's data field as a string; a missing body,
                // unparseable JSON or no data key all yield an empty string with WX_SUCCESS.
                if (mtopResponse.getBytedata() != null) {
                    try {
                        JSONObject json = new JSONObject(new String(mtopResponse.getBytedata()));
                        data = json.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                sendCallback(instanceId, callback, "WX_SUCCESS", data);
            }

        }).startRequest();
    }

    /**
     * Produces for example {"result":"MSG_FAILED","data":""}; data is a string, so a JSON payload
     * reaches JS as escaped text.
     */
    private void sendCallback(String instanceId, String callback, String result, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put(SEND_RESP_RESULT, result);
            json.put(SEND_RESP_DATA, data);
            String respData = json.toString();
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d(TAG, "send callback: " + respData);
            }
            WXBridgeManager.getInstance().callback(instanceId, callback, respData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private MtopRequest buildRequest(MtopServerParams params) {
        // 构造MtopRequest
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.v);
        request.setNeedEcode(params.ecode);

        // The parameter map is kept on dataParams and also serialized into the request's data
        // string.
        request.dataParams = params.getData();
        request.setData(ReflectUtil.converMapToDataStr(request.dataParams));
        return request;
    }

    private RemoteBusiness buildRemoteBusiness(MtopRequest request, MtopServerParams params) {
        // 初始化RemoteBusiness
        // 设置协议
        RemoteBusiness business = RemoteBusiness.build(request, params.ttid);
        if (params.isHttps) {
            business.protocol(ProtocolEnum.HTTPSECURE);
        }else {
            business.protocol(ProtocolEnum.HTTP);
        }
        // A timeout is set only when timer is above 0, so the default -1 from parseParams leaves
        // the library's own timeout.
        business.useCache();// 使用缓存
        // 设置自定义超时时间
        if (params.timer > 0) {
            business.setConnectionTimeoutMilliSecond(params.timer);
        }
        // isSec defaults to on in parseParams, so every request uses WUA unless params pass isSec
        // 0.
        if (params.isSec) {
            business.useWua();
        }
        business.reqMethod(params.post ? MethodEnum.POST : MethodEnum.GET);
        return business;
    }

    private MtopServerParams parseParams(String params) {
        try {
            MtopServerParams l = new MtopServerParams();
            JSONObject json = new JSONObject(params);
            // api is required: a missing key throws, and the whole parse returns null.
            l.api = json.getString("api");
            l.v = json.optString("v", "*");
            // Flags are 0/1 integers. post, ecode and isHttps default to 0, giving GET, no ecode
            // and HTTP, while isSec defaults to 1, v to "*" and timer to -1.
            int post = json.optInt("post", 0);
            l.post = post != 0;
            int ecode = json.optInt("ecode", 0);
            l.ecode = ecode != 0;
            int isSec = json.optInt("isSec", 1);
            l.isSec = isSec != 0;
            int isHttps = json.optInt("isHttps", 0);
            l.isHttps = isHttps != 0;
            l.ttid = json.optString("ttid");
            l.timer = json.optInt("timer", -1);
            // Entries under param are read as strings; an absent param leaves the data map empty.
            JSONObject data = json.optJSONObject("param");
            if (data != null) {
                Iterator<String> it = data.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    l.addData(key, data.getString(key));
                }
            }
            return l;
        } catch (JSONException e) {
            WXLogUtils.e("parseParams error, param=" + params);
            return null;
        }
    }

    /**
     * Parsed form of the send params, created only by parseParams, with data filled through
     * addData.
     */
    static class MtopServerParams {
        public String api;
        public String v;
        public String ttid;
        public boolean post;
        public boolean ecode;
        public boolean isSec;
        public boolean isHttps;
        public int timer;
        private Map<String, String> data = new HashMap<String, String>();

        private MtopServerParams() {}

        public Map<String, String> getData() {
            return data;
        }

        public void addData(String key, String value) {
            data.put(key, value);
        }
    }
}
