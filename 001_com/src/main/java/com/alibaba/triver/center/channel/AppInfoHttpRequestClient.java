/*
 * Fetches mini-app info models over a signed HTTP GET to a host taken from the channel config that
 * setRequestInfo stores, so setRequestInfo has to run before requestAppInfo. requestAppInfo
 * collects client, router, user and device values through the static helpers and URL-encodes them
 * into miniapp-cx-* headers. It then signs those headers together with the query values and sends
 * the request through RVTransportService. A 2xx body is decoded by readAsString, using the charset
 * found in the headers that paresHeader flattens, and parsed as a JSON list of TriverAppModel.
 * Failures caught along the way come back as an unsuccessful CommonResponse with an error code,
 * and each one is also reported through MonitorUtils.
 */
package com.alibaba.triver.center.channel;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.Triver;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.utils.MonitorUtils;
import com.alibaba.triver.utils.TriverSignUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppInfoHttpRequestClient implements IAppInfoRequestClient {

    public static final String TAG = "AppInfoCenter";

    /**
     * Captures the charset token of a Content-Type value. For example, "text/json; charset=gbk"
     * yields "gbk". The pattern only matches lowercase text, which is why readAsString lowercases
     * the value before matching.
     */
    public static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    /**
     * Supplies the guard config and the pre and online hosts; it stays null until setRequestInfo
     * is called.
     */
    public RouterConfigModel.ChannelModel mChannel;

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        return mChannel == null ? null : mChannel.guardConfig;
    }

    /**
     * Builds, signs and sends the request for the appId and version in params.mainRequest, then
     * maps the outcome to a CommonResponse. The utdid and host app key are checked first because
     * both are needed for the signature and the URL.
     */
    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params) {
        long startTime = System.currentTimeMillis();
        Pair<String, String> mainRequest = params.mainRequest;
        String appId = mainRequest.first;
        String appVersion = mainRequest.second;
        CommonResponse<List<TriverAppModel>, JSONObject> response = new CommonResponse<>();
        String clientVersion = getVersionName();
        String routerVersion = AppInfoChannelRouter.getInstance().getDeployVersion();
        String userId = getUserId();
        String userNick = getUserNick();
        String utdid = Triver.getUtdid();
        if(TextUtils.isEmpty(utdid)){
            RVLogger.e(TAG, "utdid获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_UTDID_NOT_FOUND";
            response.errorMsg = "utdid未找到";
            MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
            return response;
        }
        String mtopAppKey = getHostAppKey();
        if(TextUtils.isEmpty(mtopAppKey)){
            RVLogger.e(TAG, "mtopAppKey获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_MTOP_APPKEY_NOT_FOUND";
            response.errorMsg = "mtopAppKey未找到";
            MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
            return response;
        }
        // A "*" version is sent as an empty string, and the same value goes into both the
        // signature and the query, so the two agree.
        if("*".equals(appVersion))
            appVersion = "";
        String fullUrl = params.oriUrl;
        Map<String, String> headerMap = new HashMap<>();
        // Null inputs become empty strings. Values are URL-encoded before they are put in the map,
        // so the signed text is built from exactly the header values that are sent.
        headerMap.put("miniapp-cx-client-version", clientVersion == null ? "" : encodeString(clientVersion));
        headerMap.put("miniapp-cx-router-version", routerVersion == null ? "" : encodeString(routerVersion));
        headerMap.put("miniapp-cx-platform", encodeString("Android"));
        headerMap.put("miniapp-cx-sdk-version", encodeString("1.0.10"));
        headerMap.put("miniapp-cx-user-id", userId == null ? "" : encodeString(userId));
        headerMap.put("miniapp-cx-user-nick", userNick == null ? "" : encodeString(userNick));
        headerMap.put("miniapp-cx-utdid", encodeString(utdid));
        //签名
        List<String> strings = TriverSignUtils.sortString(headerMap.keySet());
        // The signed text is "GET", then each header as key=value in sorted key order, then an
        // empty entry, then appId, mtopAppkey, version and fullUrl in that fixed order. This order
        // is part of what is signed, so changing it changes the signature.
        List<String> signList = new ArrayList<>();
        signList.add("GET");
        for(String key : strings){
            signList.add(key + "=" + headerMap.get(key));
        }
        signList.add("");
        signList.add("appId=" + appId);
        signList.add("mtopAppkey=" + mtopAppKey);
        signList.add("version=" + (appVersion == null ? "" : appVersion));
        signList.add("fullUrl=" + (fullUrl == null ? "" : fullUrl));
        // The signing time is measured on its own and flow-logged under
        // APP_INFO_STATIC_SIGN_SUCCESS before the result is checked.
        long signStartTime = System.currentTimeMillis();
        String signContent = TriverSignUtils.generateSignStr(signList);
        String tipInfo = appId + " http request sign cost " + (System.currentTimeMillis() - signStartTime) + "ms.";
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_SIGN_SUCCESS", tipInfo, "AppInfo", appId, null, null);
        RVLogger.d(TAG, tipInfo);
        // An empty signature ends the call here, before any network request is made.
        if(TextUtils.isEmpty(signContent)){
            RVLogger.e(TAG, "请求加签失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_LOCAL_SIGN_FAIL";
            response.errorMsg = "本地签名生成失败";
            MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
            return response;
        }
        // The signature and hash headers are added only after signing, so neither is part of the
        // signed input.
        headerMap.put("miniapp-sign-content", signContent);
        headerMap.put("miniapp-utdid-hash", "" + AppInfoChannelRouter.getInstance().getHashCode());

        // An envIndex that is neither empty nor "0" selects the pre host, and otherwise the online
        // host is used. If reading the env throws, the online host is used as well.
        String domain = "";
        try {
            String envCode = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            if(!TextUtils.isEmpty(envCode) && !"0".equals(envCode)) {
                domain = mChannel.preHost;
            } else {
                domain = mChannel.onlineHost;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel check env error", e);
            domain = mChannel.onlineHost;
        }
        // The query carries the same four values that were fed into the signature: mtopAppkey,
        // appId, version and fullUrl.
        Uri uri = Uri.parse(domain).buildUpon()
                .appendQueryParameter("mtopAppkey", mtopAppKey)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("version", appVersion == null ? "" : appVersion)
                .appendQueryParameter("fullUrl", fullUrl == null ? "" : fullUrl)
                .build();
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        // The request is a bodiless GET with a 30-second timeout.
        RVHttpRequest request = RVHttpRequest.newBuilder()
                .headers(headerMap)
                .method("GET")
                .url(uri.toString())
                .requestData(null)
                .timeout(30000L)
                .build();
        // The TROrangeController switch decides whether the request is tagged "sync" or "async"
        // through an ext param.
        if(TROrangeController.drowngradeSyncCdnRequest()) {
            request.addExtParams("requestType", "sync");
        } else {
            request.addExtParams("requestType", "async");
        }
        try {
            // The outcome splits four ways: a null response, a 2xx status, status -1 (reported as
            // ERR_CONNECT_FAILED), and any other status (reported with its code in errorMsg).
            RVHttpResponse rvHttpResponse = transportService.httpRequest(request);
            if(rvHttpResponse == null){
                response.success = false;
                response.errorCode = "ERR_EMPTY_RESPONSE";
                response.errorMsg = "ERR_EMPTY_RESPONSE";
                MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
                return response;
            } else if(rvHttpResponse.getStatusCode() >= 200 && rvHttpResponse.getStatusCode() < 300){
                InputStream inputStream = rvHttpResponse.getResStream();
                if(inputStream == null){
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
                    return response;
                }
                // The content type is looked up under both "content-type" and "Content-Type"
                // because paresHeader keeps header keys in the case they arrive in.
                Map<String, String> headers = paresHeader(rvHttpResponse);
                String contentType = headers.get("content-type");
                if(TextUtils.isEmpty(contentType)){
                    contentType = headers.get("Content-Type");
                }
                // From here on, contentType holds the decoded response body rather than the header
                // value.
                contentType = readAsString(inputStream, contentType);
                if(contentType == null){
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
                    return response;
                }
                RVLogger.d(TAG, appId + " response data:" + contentType);
                List<TriverAppModel> result = null;
                try{
                    // The body has to be a JSON array of app models; a parse exception is reported
                    // as ERR_RESPONSE_PARSE.
                    result = JSON.parseObject(contentType, new TypeReference<List<TriverAppModel>>(){});
                }catch (Exception e){
                    RVLogger.e(TAG, appId + "http channel send request error", e);
                    response.success = false;
                    response.errorCode = "ERR_RESPONSE_PARSE";
                    response.errorMsg = e.getMessage();
                    MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
                    return response;
                }
                // A null or empty list counts as a failure even when the status was 2xx.
                if(result != null && !result.isEmpty()){
                    response.success = true;
                    response.successData = result;
                    String tip = appId + " http SyncLoad request cost " + (System.currentTimeMillis() - startTime)
                            + "ms.";
                    RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_REQUEST_SUCCESS", tip, "AppInfo", appId, null, null);
                    RVLogger.d(TAG, tip);
                    // Once the overall response is marked successful, the models are monitored one
                    // by one. Only models whose appId equals the requested one are reported, using
                    // that model's own success flag and error fields.
                    for(TriverAppModel model : result) {
                        if (model != null && TextUtils.equals(appId, model.getAppId())) {
                            if(model.success){
                                MonitorUtils.commitAppInfoSuccess(appId, appVersion, "cdnRequest-ori", startTime, null);
                            }else{
                                MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, model.errorCode, model.errorMsg, null);
                            }
                        }
                    }
                    return response;
                } else {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
                    return response;
                }
            } else if(rvHttpResponse.getStatusCode() == -1) {
                response.success = false;
                response.errorCode = "ERR_CONNECT_FAILED";
                response.errorMsg = "ERR_CONNECT_FAILED";
                MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
                return response;
            } else {
                response.success = false;
                response.errorCode = "ERR_REQUEST_FAILED";
                response.errorMsg = "errorCode::" + rvHttpResponse.getStatusCode();
                MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
                return response;
            }
        }catch (Exception e){
            // An exception thrown by the transport or by response handling is reported as
            // ERR_SYSTEM_ERROR, with the exception message as errorMsg.
            RVLogger.e(TAG, appId + "http channel send request error", e);
            response.success = false;
            response.errorCode = "ERR_SYSTEM_ERROR";
            response.errorMsg = e.getMessage();
            MonitorUtils.commitAppInfoError(appId, appVersion, "cdnRequest-ori", startTime, response.errorCode, response.errorMsg, null);
            return response;
        }
    }

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel channel) {
        mChannel = channel;
    }

    /**
     * Flattens a header map of lists into one value per key by keeping the first value. Entries
     * with empty lists are dropped, and a null key is stored under "_".
     */
    public static Map<String, String> paresHeader(RVHttpResponse response){
        Map<String, String> result = new HashMap<>();
        if(response.getHeaders() != null){
            for (Map.Entry<String, List<String>> entry : response.getHeaders().entrySet()) {
                if(entry.getValue().size() > 0) {
                    result.put(entry.getKey() == null ? "_" : entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return result;
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and decodes it with the charset from
     * contentType, falling back to utf-8. For example, "application/json;charset=GBK" decodes as
     * gbk. On a read or decode error it returns what was buffered, decoded with the platform
     * default charset. Closing the stream is attempted in every case.
     */
    public static String readAsString(final InputStream in, String contentType) {
        String charset;
        if (contentType != null) {
            String lower = contentType.toLowerCase();
            Matcher m = CHARSET_PATTERN.matcher(lower);
            if (m.find()) {
                charset = m.group(1);
            } else {
                charset = "utf-8";
            }
        } else {
            charset = "utf-8";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[1024];
        try {
            while ((nRead = in.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            return buffer.toString(charset);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel readAsString error", e);
            return buffer.toString();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                RVLogger.e(TAG, "http channel readAsString error", e);
            }
        }
    }

    /**
     * The account lookups catch exceptions and return an empty string, so a missing account
     * service leaves the user headers empty instead of aborting the request.
     */
    public static String getUserId() {
        try {
            return RVProxy.get(RVAccountService.class).getUserId();
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserId error", e);
            return "";
        }
    }

    public static String getUserNick() {
        try {
            return RVProxy.get(RVAccountService.class).getNick();
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserNick error", e);
            return "";
        }
    }

    /**
     * Reads the env value "appVersion"; requestAppInfo sends it as the miniapp-cx-client-version
     * header.
     */
    public static String getVersionName() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppVersion error", e);
            return "";
        }
    }

    /**
     * An empty result here makes requestAppInfo fail with ERR_MTOP_APPKEY_NOT_FOUND before
     * anything is signed.
     */
    public static String getHostAppKey() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppKey error", e);
            return "";
        }
    }

    /**
     * Returns null for null or empty input and when encoding fails; otherwise it returns
     * form-URL-encoded text. For example, "a b" becomes "a+b".
     */
    public static String encodeString(String content){
        if(TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return URLEncoder.encode(content, "utf-8");
        } catch (Exception e){
            RVLogger.e(TAG, "encode str error", e);
            return null;
        }
    }
}
