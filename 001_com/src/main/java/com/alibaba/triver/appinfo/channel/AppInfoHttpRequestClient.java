/*
 * Fetches mini-app info for one app over an HTTP GET to the host of the channel given through
 * setRequestInfo, and returns either a list of TriverAppModel or an error code in a
 * CommonResponse. requestAppInfo gathers app version, router version, user id, nick and utdid into
 * request headers. It signs those headers together with the query values, picks the pre-release or
 * online host from the env index, and sends the request through RVTransportService. It then
 * decodes the body using the charset from Content-Type and parses it as a JSON array. Every early
 * return, error and per-app result is reported to AppInfoMonitorUtils under the channel name with
 * "_ori" appended. mChannel is the only instance state and must be set before a request so that
 * the hosts can be read.
 */
package com.alibaba.triver.appinfo.channel;

import android.net.Uri;
import android.text.TextUtils;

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
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.utils.AppInfoMonitorUtils;
import com.alibaba.triver.center.channel.AppInfoChannelRouter;
import com.alibaba.triver.center.channel.RouterConfigModel;
import com.alibaba.triver.center.channel.TriverAppModel;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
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
    private static final String TAG = "AppInfoCenter";

    /**
     * Matched against the lowercased Content-Type, so "application/json; Charset=GBK" yields
     * "gbk"; only letters, digits and hyphens are captured.
     */
    private static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    /**
     * Holds the channel name used for monitoring, preHost and onlineHost used as the base URL, and
     * guardConfig; stays null until setRequestInfo is called.
     */
    private RouterConfigModel.ChannelModel mChannel;

    /**
     * Reads "cndRequestTimeoutMillis" from the "triver_common_config" group, so "5000" gives 5000
     * ms. A missing group or key, or an empty value, gives 10000. A non-numeric value makes
     * parseInt throw, which is logged and also falls back to 10000.
     */
    public static int getTimeout() {
        try {
            Map<String, String> configsByGroup = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configsByGroup != null) {
                String s = configsByGroup.get("cndRequestTimeoutMillis");
                if (!TextUtils.isEmpty(s)) {
                    return Integer.parseInt(s);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getTimeout error", e);
        }
        return 10 * 1000;
    }

    /**
     * This and the three getters below turn any exception into an empty string, so requestAppInfo
     * does not throw here; a null returned by the proxy still passes through, and the header code
     * maps it to "".
     */
    private static String getVersionName() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppVersion error", e);
            return "";
        }
    }

    private static String getHostAppKey() {
        try {
            return RVProxy.get(IEnvProxy.class).getEnvValue("appKey");
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getAppKey error", e);
            return "";
        }
    }

    private static String getUserId() {
        try {
            return RVProxy.get(RVAccountService.class).getUserId(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserId error", e);
            return "";
        }
    }

    private static String getUserNick() {
        try {
            return RVProxy.get(RVAccountService.class).getNick(null);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel getUserNick error", e);
            return "";
        }
    }

    /**
     * Keeps only the first value of each header and skips headers with an empty value list. A null
     * key, such as a status-line entry, is stored under "_". Keys keep their case, so callers must
     * look up each spelling they expect.
     */
    private static Map<String, String> paresHeader(RVHttpResponse response) {
        Map<String, String> headerMap = new HashMap<String, String>();
        if (response.getHeaders() == null) {
            return headerMap;
        }
        for (Map.Entry<String, List<String>> entryItem : response.getHeaders().entrySet()) {
            if (entryItem.getValue().size() > 0) {
                headerMap.put(entryItem.getKey() == null ? "_" : entryItem.getKey(), entryItem.getValue().get(0));
            }
        }
        return headerMap;
    }

    /**
     * Decodes with the charset from Content-Type, or "utf-8" when there is none or no charset is
     * given. The stream is always closed in the finally block.
     */
    private static String readAsString(InputStream inputStream, String contentType) {
        String charset = "utf-8";
        if (contentType != null) {
            Matcher matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase());
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }

        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte buffer[] = new byte[1024];
            int len = 0;
            // Copies 1024-byte chunks until read returns -1, so the whole body is buffered in
            // memory before decoding.
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString(charset);
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel readAsString error", e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                RVLogger.e(TAG, "http channel readAsString error", e);
            }
        }
        // Reached only when reading or decoding threw, for example on an unsupported charset name.
        // It returns whatever bytes were buffered, decoded with the platform default charset.
        return bos.toString();
    }

    /**
     * Returns null for null or empty input; otherwise URL-encodes as UTF-8, so "a b" becomes "a+b"
     * and non-ASCII nicks become %XX sequences.
     */
    private static String encodeString(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            RVLogger.e(TAG, "encode str error", e);
        }
        return null;
    }

    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        // Null when no channel has been set.
        return mChannel != null ? mChannel.guardConfig : null;
    }

    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams) {
        // This start time feeds every monitor report and the success cost log below.
        long startTime = System.currentTimeMillis();
        // Falls back to "cdnRequest_ori" when the channel or its name is missing; a channel named
        // "cdn" reports as "cdn_ori".
        String channelName = "cdnRequest_ori"; // 上报用的渠道名称
        if (mChannel != null && !TextUtils.isEmpty(mChannel.name)) {
            channelName = mChannel.name + "_ori";
        }
        // mainRequest is a pair of app id and requested version.
        final String appId = requestParams.mainRequest.first;
        final String version = requestParams.mainRequest.second;
        CommonResponse<List<TriverAppModel>, JSONObject> response = new CommonResponse<>();

        String versionName = getVersionName();
        String routerVersion = AppInfoChannelRouter.getInstance().getDeployVersion();
        String userId = getUserId();
        String userNick = getUserNick();
        String utdid = Triver.getUtdid();
        // Without a utdid the request is abandoned with ERR_UTDID_NOT_FOUND so the caller can fall
        // back to the mtop request, as the log says.
        if (TextUtils.isEmpty(utdid)) { // UTDID识别失败降级到mtop请求
            RVLogger.e(TAG, "utdid获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_UTDID_NOT_FOUND";
            response.errorMsg = "utdid未找到";
            // 请求结束，更新错误数据
            AppInfoMonitorUtils.commitAppInfoError(appId, version, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            return response;
        }

        String mtopAppKey = getHostAppKey(); // 这里的AppKey，使用的是MTOP的AppKey，不是Triver的AppID
        if (TextUtils.isEmpty(mtopAppKey)) { // MTOP的AppKey获取失败
            RVLogger.e(TAG, "mtopAppKey获取失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_MTOP_APPKEY_NOT_FOUND";
            response.errorMsg = "mtopAppKey未找到";
            // 请求结束，更新错误数据
            AppInfoMonitorUtils.commitAppInfoError(appId, version, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            return response;
        }

        String requestVersion; // 需要请求的版本号
        // A "*" version is sent as an empty version string. The same requestVersion goes into both
        // the signature and the URL, so the two stay consistent.
        if (TextUtils.equals("*", version)) { // "*"版本号以空的version参数请求
            requestVersion = "";
        } else {
            requestVersion = version;
        }
        String requestFullUrl = requestParams.oriUrl; // 请求的URL

        // 构造请求头部
        Map<String, String> params = new HashMap<String, String>();
        // Header values are stored URL-encoded, and these encoded forms are what get signed below.
        params.put("miniapp-cx-client-version", versionName == null ? "" : encodeString(versionName));
        params.put("miniapp-cx-router-version", routerVersion == null ? "" : encodeString(routerVersion));
        params.put("miniapp-cx-platform", encodeString("Android"));
        params.put("miniapp-cx-sdk-version", encodeString("1.1.0"));
        params.put("miniapp-cx-user-id", userId == null ? "" : encodeString(userId));
        params.put("miniapp-cx-user-nick", userNick == null ? "" : encodeString(userNick));
        params.put("miniapp-cx-utdid", encodeString(utdid));

        // 本地生成加签STR
        List<String> list = TriverSignUtils.sortString(params.keySet());
        List<String> signParams = new ArrayList<>();
        signParams.add("GET");
        for (String key : list) {
            signParams.add(key + "=" + params.get(key));
        }
        signParams.add("");
        signParams.add("appId=" + appId);
        signParams.add("mtopAppkey=" + mtopAppKey);
        signParams.add("version=" + (requestVersion == null ? "" : requestVersion));
        signParams.add("fullUrl=" + (requestFullUrl == null ? "" : requestFullUrl));
        // Only the time spent signing is measured; it is logged through flowLog even when the sign
        // comes back empty.
        long localSignStart = System.currentTimeMillis();
        String localSignStr = TriverSignUtils.generateSignStr(signParams);
        long localSignCost = System.currentTimeMillis() - localSignStart;
        String localSignLog = appId + " http request sign cost " + localSignCost + "ms.";
        RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_SIGN_SUCCESS", localSignLog, "AppInfo", appId, null, null);
        RVLogger.d(TAG, localSignLog);
        // An empty sign result stops the request with ERR_LOCAL_SIGN_FAIL, reported with
        // requestVersion rather than the raw version.
        if (TextUtils.isEmpty(localSignStr)) { // 本地加签结果为空
            RVLogger.e(TAG, "请求加签失败，降级回mtop请求。");
            response.success = false;
            response.errorCode = "ERR_LOCAL_SIGN_FAIL";
            response.errorMsg = "本地签名生成失败";
            // 请求结束，更新错误数据
            AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            return response;
        }
        // 将签名加到cdn header中
        params.put("miniapp-sign-content", localSignStr);
        // 将当前的utdid哈希结果加到cdn header中
        params.put("miniapp-utdid-hash", AppInfoChannelRouter.getInstance().getHashCode() + "");

        // 请求地域：非线上环境使用预发host
        String region;
        // Any envIndex other than empty or "0" selects preHost. "0", an empty value, or an
        // exception while reading it selects onlineHost.
        try {
            String envIndex = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            if (!TextUtils.isEmpty(envIndex) && !"0".equals(envIndex)) {
                region = mChannel.preHost;
            } else {
                region = mChannel.onlineHost;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "http channel check env error", e);
            region = mChannel.onlineHost;
        }

        // 构造请求url
        Uri.Builder requestBuilder = Uri.parse(region).buildUpon();
        // Uri.Builder encodes each query value. The values match the ones signed above, including
        // the empty version for "*" and an empty fullUrl when oriUrl is null.
        requestBuilder.appendQueryParameter("mtopAppkey", mtopAppKey)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("version", requestVersion == null ? "" : requestVersion)
                .appendQueryParameter("fullUrl", requestFullUrl == null ? "" : requestFullUrl);
        String requestUrl = requestBuilder.build().toString();

        // 构造请求对象
        int requestTimeout = getTimeout(); // 单位毫秒
        RVTransportService transportService = RVProxy.get(RVTransportService.class);
        // A GET with no body whose headers are the signed header map; the timeout comes from
        // getTimeout in milliseconds.
        RVHttpRequest httpRequest = RVHttpRequest
                .newBuilder()
                .headers(params)
                .method("GET")
                .url(requestUrl)
                .requestData(null)
                .timeout(requestTimeout)
                .build();
        // 额外参数
        httpRequest.addExtParams("retryTime", "0"); // 禁用网关重试

        // The remote switch chooses whether the transport sends this request synchronously or
        // asynchronously; either way this method waits for httpRequest to return.
        if (TROrangeController.drowngradeSyncCdnRequest()) {
            httpRequest.addExtParams("requestType", "sync"); // 使用同步请求
        } else {
            httpRequest.addExtParams("requestType", "async"); // 使用异步请求
        }

        // Any exception thrown from sending, reading or reporting inside this block ends as
        // ERR_SYSTEM_ERROR carrying the exception message.
        try {
            RVHttpResponse httpResponse = transportService.httpRequest(httpRequest);
            if (null == httpResponse) {
                response.success = false;
                response.errorCode = "ERR_EMPTY_RESPONSE";
                response.errorMsg = "ERR_EMPTY_RESPONSE";
                // 响应对象为空
                AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                return response;
            }
            // Only 2xx statuses read a body; -1 and every other status are handled in the branches
            // below.
            if (httpResponse.getStatusCode() >= 200 && httpResponse.getStatusCode() < 300) { // 请求成功
                InputStream inputStream = httpResponse.getResStream();
                String responseJson = null;
                if (null == inputStream) {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    // 无返回结果
                    AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                    return response;
                }
                // 读取流
                Map<String, String> headerMap = paresHeader(httpResponse);
                // The lowercase spelling is tried first and then the canonical "Content-Type",
                // because the header map keys keep their original case.
                String contentType = headerMap.get("content-type");
                if (TextUtils.isEmpty(contentType)) {
                    contentType = headerMap.get("Content-Type");
                }
                responseJson = readAsString(inputStream, contentType);
                if (null == responseJson) {
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    // 无返回结果
                    AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                    return response;
                }

                RVLogger.d(TAG, appId + " response data:" + responseJson);

                List<TriverAppModel> appList = null;
                try {
                    // The anonymous TypeReference subclass keeps the generic type, so fastjson
                    // builds a List of TriverAppModel instead of a list of raw JSON objects. A
                    // body that is not a JSON array fails here with ERR_RESPONSE_PARSE.
                    appList = JSON.parseObject(responseJson, new TypeReference<List<TriverAppModel>>() {
                    });
                } catch (Exception e) {
                    RVLogger.e(TAG, appId + "http channel send request error", e);
                    response.success = false;
                    response.errorCode = "ERR_RESPONSE_PARSE"; // 服务端数据异常
                    response.errorMsg = e.getMessage();
                    // JSON解析错误
                    AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                    return response;
                }
                // A non-empty list succeeds as a whole even if individual entries report errors.
                // Only null-free entries whose app id equals the requested appId are reported,
                // each as a success or with its own errorCode and errorMsg. All entries still stay
                // in successData.
                if (appList != null && !appList.isEmpty()) {
                    response.success = true;
                    response.successData = appList;
                    String successLog = appId + " http SyncLoad request cost " + (System.currentTimeMillis() - startTime) + "ms.";
                    RVProxy.get(RVMonitor.class).flowLog("APP_INFO_STATIC_REQUEST_SUCCESS", successLog, "AppInfo", appId, null, null);
                    RVLogger.d(TAG, successLog);
                    for (TriverAppModel appModel : appList) {
                        if (appModel == null) {
                            continue;
                        }
                        if (!TextUtils.equals(appId, appModel.getAppId())) {
                            continue;
                        }
                        if (appModel.success) { // 更新成功

                            // 请求结束，更新成功数据
                            AppInfoMonitorUtils.commitAppInfoSuccess(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), null);

                        } else { // 单条数据错误

                            // 请求结束，更新错误数据
                            AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), appModel.errorCode, appModel.errorMsg,
                                    null);

                        }
                    }
                } else {
                    // A null result, for example a "null" body, or an empty "[]" both count as
                    // ERR_EMPTY_DATA.
                    response.success = false;
                    response.errorCode = "ERR_EMPTY_DATA";
                    response.errorMsg = "ERR_EMPTY_DATA";
                    // 无返回结果
                    AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
                }
            } else if (httpResponse.getStatusCode() == -1) { // 网络连接失败
                // The transport reports a failed connection as status -1, which is kept apart from
                // HTTP error statuses.
                response.success = false;
                response.errorCode = "ERR_CONNECT_FAILED";
                response.errorMsg = "ERR_CONNECT_FAILED";
                // 连接失败错误
                AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            } else { // 请求失败
                // Any status outside 2xx, other than -1, lands here; a 404 gives errorMsg
                // "errorCode::404".
                response.success = false;
                response.errorCode = "ERR_REQUEST_FAILED";
                response.errorMsg = "errorCode::" + httpResponse.getStatusCode();
                // 请求异常错误
                AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, appId + "http channel send request error", e);
            response.success = false;
            response.errorCode = "ERR_SYSTEM_ERROR"; // 客户端系统异常
            response.errorMsg = e.getMessage();
            // 客户端系统异常
            AppInfoMonitorUtils.commitAppInfoError(appId, requestVersion, channelName, startTime, System.currentTimeMillis(), response.errorCode, response.errorMsg, null);
        }
        // Successful responses and the error branches that do not return early all return here.
        return response;
    }

    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel channel) {
        // Replaces the channel used by later calls to requestAppInfo and getGuardConfig.
        mChannel = channel;
    }
}
