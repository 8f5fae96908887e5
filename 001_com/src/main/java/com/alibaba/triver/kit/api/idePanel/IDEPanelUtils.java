/*
 * Streams runtime debug data (device info, API timings, resource loads, errors, startup and page
 * metrics, stage markers) to a remote IDE panel over a single WebSocket. Enabling only records the
 * target app and loads the blacklist. startConnect then builds a dedicated HandlerThread and opens
 * the socket on it. Each public send method checks the enabled and paused flags, tags its payload
 * with a type, and posts it to that thread. There it gets a message id and is either sent or,
 * while the socket is not open, queued. A socket close or error, or disableIdeDebugInfo for the
 * target app, resets all shared state through release.
 */
package com.alibaba.triver.kit.api.idePanel;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.ErrReportBean;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IPerfToolSocketEventProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alipay.android.phone.mobilesdk.socketcraft.api.DefaultWebSocketClient;
import com.alipay.android.phone.mobilesdk.socketcraft.api.WebSocketCallback;

import java.io.Serializable;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class IDEPanelUtils {

    private static final String TAG = "IDEPanel";

    private static final String APP_GLOBAL = "APP_GLOBAL";

    /**
     * App id the session is bound to; pause, resume and disable act only when their argument
     * equals it, and APP_GLOBAL is used when debugging is enabled without an id.
     */
    private static volatile String curTargetAppId;

    /**
     * Master switch read by every sender without the class lock, hence volatile; it also decides
     * whether unsent messages are queued.
     */
    private static volatile boolean ENABLE_IDE_DEBUG_INFO = false;

    /**
     * 消息的发送ID
     */
    private static final AtomicInteger countId = new AtomicInteger();

    /**
     * Delay in milliseconds between heartbeats (30 000 ms), also used as the wait before the first
     * heartbeat after the socket opens.
     */
    private static final long WS_HEARTBEAT_INTERVAL = 30 * 1000;

    /**
     * 未发送的消息队列
     */
    private static Queue<String> msgCache = new ConcurrentLinkedQueue<>();

    /**
     * Current socket, created on the handler thread in startConnect and closed and cleared by
     * release.
     */
    private static DefaultWebSocketClient client;

    public static void sendSystemInfo(String appName, String appxVersion) {
        if (ENABLE_IDE_DEBUG_INFO && !IS_DEBUG_TOOL_PAUSED) {
            JSONObject systemInfo = new JSONObject();

            String deviceBrand = Build.BRAND;
            String deviceModel = Build.MODEL;
            // Brand and model are joined with one space, e.g. brand X and model Y give "X Y".
            String deviceModelInfo = deviceBrand + " " + deviceModel;
            systemInfo.put("deviceModel", deviceModelInfo);

            systemInfo.put("osVersion", Build.VERSION.RELEASE);

            systemInfo.put("clientVersion", RVKernelUtils.getClientVersion());

            systemInfo.put("appxVersion", appxVersion);

            systemInfo.put("appName", appName);

            systemInfo.put("platform", "Android");

            sendEvent(getWrapObjectByType("SystemInfo", systemInfo));

        }
    }

    /**
     * takeUpTime is sent as the source field and, when it equals render, also changes the
     * blacklist key.
     */
    public static void sendApiTimeCost(String apiName, long timeCost, JSONObject param, JSONObject retData, boolean isSync, long startTime, long endTime, String takeUpTime) {
        if (ENABLE_IDE_DEBUG_INFO && !IS_DEBUG_TOOL_PAUSED) {
            // Blacklist key: an internalAPI call with param {method: m} is matched as
            // "internalAPI.m", otherwise a render-sourced call named n as "render.n", otherwise
            // the plain name; a match drops the event.
            if (blackListConfig != null && blackListConfig.jsapi != null && blackListConfig.jsapi.size() > 0) {
                String apiIdentifier = apiName;
                if ("internalAPI".equals(apiName) && param != null && param.containsKey("method")) {
                    apiIdentifier = "internalAPI." + param.getString("method");
                }else if ("render".equals(takeUpTime)) {
                    apiIdentifier = "render." + apiName;
                }
                if (blackListConfig.jsapi.contains(apiIdentifier)) {
                    return;
                }
            }

            JSONObject apiData = new JSONObject();
            apiData.put("apiName", apiName);
            apiData.put("timeCost", timeCost);
            apiData.put("isSync", isSync);
            apiData.put("param", param);
            apiData.put("retData", retData);

            apiData.put("startTime", startTime);
            apiData.put("endTime", endTime);
            apiData.put("source", takeUpTime);

            sendEvent(getWrapObjectByType("Api", apiData));
        }
    }

    /**
     * Drops empty URLs and any URL that starts with a blacklisted resource prefix.
     */
    public static void sendResourceData(String url, int statusCode, long requestTime, long responseTime, long dataSize) {
        if (ENABLE_IDE_DEBUG_INFO && !IS_DEBUG_TOOL_PAUSED) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (blackListConfig != null && blackListConfig.resource != null && blackListConfig.resource.size() > 0) {
                for (String resourceUrl : blackListConfig.resource) {
                    if (url.startsWith(resourceUrl)) {
                        return;
                    }
                }
            }

            JSONObject dataObject = new JSONObject();
            // Derived duration, e.g. requestTime 1200 and responseTime 1500 give timeCost 300.
            long timeCost = responseTime - requestTime;

            dataObject.put("url", url);
            dataObject.put("statusCode", statusCode);

            dataObject.put("requestTime", requestTime);
            dataObject.put("responseTime", responseTime);

            dataObject.put("timeCost", timeCost);

            dataObject.put("dataSize", dataSize);

            sendEvent(getWrapObjectByType("Resource", dataObject));
        }
    }

    /**
     * Every payload goes out as {data, type}; sendEvent(JSONObject) later nests this inside its
     * own envelope carrying messageId and type send.
     */
    private static JSONObject getWrapObjectByType(String type, JSONObject data) {
        JSONObject dataObject = new JSONObject();
        dataObject.put("data", data);
        dataObject.put("type", type);
        return dataObject;
    }

    /**
     * Parsed jsapi and resource blacklists, rebuilt on each enable; an empty instance has null
     * lists, so nothing is filtered.
     */
    private static volatile BlackListConfig blackListConfig;

    /**
     * An empty config or a parse failure both yield a fresh empty config rather than keeping the
     * previous one, so filtering never carries over from an earlier session.
     */
    private static void initBlackList() {
        String config = TROrangeController.perfDebugBlackList();
        if (TextUtils.isEmpty(config)) {
            blackListConfig = new BlackListConfig();
        } else {
            try {
                blackListConfig = JSON.parseObject(config, BlackListConfig.class);
            } catch (Exception e) {
                RVLogger.w(TAG, "parse black list error", e);
                blackListConfig = new BlackListConfig();
            }
        }
    }

    public static void sendError(ErrReportBean errBean) {
        if (ENABLE_IDE_DEBUG_INFO && !IS_DEBUG_TOOL_PAUSED) {
            if (errBean == null) {
                return;
            }

            // Only JSAPI result errors and JS framework errors are forwarded; every other error
            // type is ignored.
            if (!("RV_JSAPI_RESULT_ERROR".equals(errBean.errorType) ||
                    "RV_JSFRAMEWORK_ERROR".equals(errBean.errorType)
            )) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            JSONObject errorObject = new JSONObject();

            errorObject.put("errorType", errBean.errorType);
            // Null aggregation code and detail are sent as empty strings so the panel always
            // receives both fields.
            errorObject.put("errorCode", errBean.errorAggregationCode == null ? "" : errBean.errorAggregationCode);
            errorObject.put("errorMsg", errBean.errorDetail == null ? "" : errBean.errorDetail);
            errorObject.put("timeStamp", currentTime);

            Map<String, String> map = errBean.args;
            if (map != null && map.size() > 0) {
                // A malformed commonDatas string is logged and skipped; extDatas is read outside
                // this try, so it is still attached.
                try {
                    if (!TextUtils.isEmpty(errBean.args.get("commonDatas"))) {
                        JSONObject commonDatasJsonObject = JSON.parseObject(errBean.args.get("commonDatas"));
                        if (commonDatasJsonObject != null) {
                            JSONObject commonInfoObject = new JSONObject();

                            String appId = commonDatasJsonObject.getString("appId");
                            String pluginId = commonDatasJsonObject.getString("pluginId");
                            String url = commonDatasJsonObject.getString("url");

                            if (!TextUtils.isEmpty(appId)) {
                                commonInfoObject.put("appId", appId);
                            }

                            if (!TextUtils.isEmpty(pluginId)) {
                                commonInfoObject.put("pluginId", pluginId);
                            }

                            if (!TextUtils.isEmpty(url)) {
                                commonInfoObject.put("url", url);
                            }

                            // commonInfo is sent as a JSON string, not a nested object, and holds
                            // only the non-empty appId, pluginId and url.
                            errorObject.put("commonInfo", commonInfoObject.toJSONString());
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
                if (!TextUtils.isEmpty(errBean.args.get("extDatas"))) {
                    errorObject.put("extraInfo", errBean.args.get("extDatas"));
                }
            }

            sendEvent(getWrapObjectByType("Error", errorObject));
        }
    }

    public static void sendStarterMonitorData(String details) {
        if (ENABLE_IDE_DEBUG_INFO && !IS_DEBUG_TOOL_PAUSED) {
            try {
                JSONObject detailsObject = JSON.parseObject(details);
                sendEvent(getWrapObjectByType("startUpModel", detailsObject));
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * details must parse to a JSON object; pageStartCost is added only for a positive time, and
     * any parse or put failure is logged and the event dropped.
     */
    public static void sendPageMonitorData(String details, String pageUrl, long timeTakeup) {
        if (ENABLE_IDE_DEBUG_INFO && !IS_DEBUG_TOOL_PAUSED) {
            try {
                JSONObject detailsObject = JSON.parseObject(details);
                detailsObject.put("pageUrl", pageUrl);
                if (timeTakeup > 0) {
                    detailsObject.put("pageStartCost", timeTakeup);
                }
                sendEvent(getWrapObjectByType("pageStartModel", detailsObject));
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public static void sendStageEvent(String stage, String detail) {
        if (ENABLE_IDE_DEBUG_INFO && !IS_DEBUG_TOOL_PAUSED) {
            try {
                long curTime = System.currentTimeMillis();

                JSONObject data = new JSONObject();
                data.put("stage", stage);
                data.put("info", detail);
                data.put("time", curTime);

                sendEvent(getWrapObjectByType("stageInfo", data));
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * Single worker thread that runs the connect task, all sends and heartbeats one at a time in
     * posting order.
     */
    private static HandlerThread handlerThread;

    private static Handler handler;

    /**
     * Releases any previous session first, so each startConnect begins with an empty cache, ids
     * from 0 and a new thread; if this fails, handler stays null and startConnect gives up.
     */
    private static synchronized void prepare() {
        try {
            release();

            handlerThread = new HandlerThread("IDE_DEBUG_CONNECT");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Pending sends and heartbeats are removed and the thread stopped before the client is closed;
     * resetting the counter makes the next connection's ids start at 0.
     */
    private static synchronized void release() {
        try {
            msgCache.clear();

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (handlerThread != null) {
                // quitSafely exists from API 18 and lets already-due messages finish; older
                // devices fall back to quit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
                handlerThread = null;
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }

        try {
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }

        countId.set(0);
    }

    /**
     * Posts already serialized text unchanged; used to flush cached strings that already carry
     * their envelope and id.
     */
    private static void sendEvent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Read once into a local because release can null the field from another thread between
        // the check and the post.
        Handler currentHandler = handler;
        // Before startConnect or after release there is no handler, so the event is dropped rather
        // than cached.
        if (currentHandler == null) {
            return;
        }

        currentHandler.post(new Runnable() {
            @Override
            public void run() {
                sendEventInner(content);
            }
        });
    }

    public static void sendEvent(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        Handler currentHandler = handler;
        if (currentHandler == null) {
            return;
        }

        // The id is taken when the task runs on the worker thread, so ids rise in the order events
        // are actually sent or cached.
        currentHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject eventObject = new JSONObject();
                eventObject.put("messageId", countId.getAndIncrement());
                eventObject.put("type", "send");
                eventObject.put("data", jsonObject);

                sendEventInner(eventObject.toJSONString());
            }
        });
    }

    /**
     * Sends when the socket is open; otherwise, while debugging is enabled, keeps the text in
     * msgCache for onSocketOpen to flush. Send failures are only logged.
     */
    private static void sendEventInner(String content) {
        if (content == null) {
            return;
        }
        try {

            if (!isAvailable()) {//无可用连接,跳过数据返回,并缓存数据
                if (ENABLE_IDE_DEBUG_INFO) {//开启了调试入口,清空开关时,则无需缓存数据在内存
                    if (client == null || !client.isOpen()) {
                        msgCache.offer(content);
                    }
                }
                return;
            }
            client.send(content);
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }



    /**
     * Re-arms itself each interval on the current handler, removing its own pending copy first so
     * a single chain runs; it stops once release removes callbacks and nulls the handler.
     */
    private static class HeartBeatRunnable implements Runnable {

        @Override
        public void run() {
            if (handler != null) {
                try {
                    handler.removeCallbacks(this);

                    sendHeartBeat();

                    handler.postDelayed(this, WS_HEARTBEAT_INTERVAL);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    /**
     * Heartbeats consume message ids like events, but they are skipped rather than cached while
     * the socket is down.
     */
    private static void sendHeartBeat() {

        if (!isAvailable()) {
            return;
        }

        JSONObject messageObject = new JSONObject();
        messageObject.put("messageId", countId.getAndIncrement());
        messageObject.put("type", "heartbeat");

        sendEventInner(messageObject.toJSONString());
    }

    /**
     * True only when debugging is enabled and the client exists and is open; any exception counts
     * as unavailable.
     */
    private static boolean isAvailable() {
        try {
            if (!ENABLE_IDE_DEBUG_INFO) {
                return false;
            }

            if (client == null) {
                return false;
            }

            return client.isOpen();
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }

        return false;
    }

    /**
     * jsapi holds exact API keys as built in sendApiTimeCost; resource holds URL prefixes.
     */
    public static class BlackListConfig implements Serializable {
        public List<String> jsapi;
        public List<String> resource;
    }

    public static synchronized void enableIdeDebugInfo() {
        enableIdeDebugInfo(APP_GLOBAL);
    }

    /**
     * Only records the target and refreshes the blacklist; no data flows until startConnect
     * creates the handler, and a second call replaces the target app.
     */
    public static synchronized void enableIdeDebugInfo(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        initBlackList();

        ENABLE_IDE_DEBUG_INFO = true;
        curTargetAppId = appId;
    }

    /**
     * Ignored unless enabled and appId matches the current target; clears the pause flag and
     * target, then release closes the socket and drops queued data.
     */
    public static synchronized void disableIdeDebugInfo(String appId) {

        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        if (!appId.equals(curTargetAppId)) return;

        ENABLE_IDE_DEBUG_INFO = false;
        IS_DEBUG_TOOL_PAUSED = false;

        curTargetAppId = null;

        release();
    }

    /**
     * 是否在调试当前应用
     * */
    public static boolean isAppPerfDebugEnabled(String appId) {
        // Pausing does not affect this result; only the enable flag and the target app count.
        if (!ENABLE_IDE_DEBUG_INFO) {
            return false;
        }
        return !TextUtils.isEmpty(appId) && appId.equals(curTargetAppId);
    }


    /**
     * Requires a prior enable. Each call tears down the previous session through prepare, then
     * connects on the new thread.
     */
    public static synchronized void startConnect(String socketId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }

        if (TextUtils.isEmpty(socketId)) {
            return;
        }

        prepare();

        if (handler == null) {
            return;
        }

        // Captured so socket callbacks can tell whether their connection still belongs to the
        // current session.
        final Handler ownerHandler = handler;
        handler.post(new Runnable() {
            @Override
            public void run() {

                try {

                    // An open connection is left as it is.
                    if (isAvailable()) {
                        return;
                    }

                    String socketIdpPath = TROrangeController.perfDebugSocketUrl();

                    // The id is appended directly to the configured prefix, e.g. prefix P and id
                    // 42 give P42.
                    String finalSocketPath = socketIdpPath + socketId;

                    client = new DefaultWebSocketClient(new URI(finalSocketPath), null, new WebSocketCallback() {
                        @Override
                        public void onSocketOpen() {
                            RVLogger.d(TAG, "onSocketOpen");
                            TRiverUtils.toastInDebugAndRelease("链接IDE调试服务器成功");

                            JSONObject channelRegisterOjbect = new JSONObject();
                            channelRegisterOjbect.put("type", "ClientConnected");

                            //连接成功,上报通道注册信息
                            sendEvent(channelRegisterOjbect);

                            if(handler != null){
                                handler.postDelayed(new HeartBeatRunnable(), WS_HEARTBEAT_INTERVAL);
                            }

                            // Queued strings are posted while the socket stays open and keep the
                            // ids given when first wrapped; ClientConnected was posted just
                            // before, so it runs ahead of them.
                            while (msgCache != null && msgCache.size() > 0) {
                                if (client != null && client.isOpen()) {
                                    sendEvent(msgCache.poll());
                                } else {
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onSocketMessage(String message) {
                            RVLogger.d(TAG, "onSocketMessage : " + message);

                            if (TextUtils.isEmpty(message)) {
                                return;
                            }

                            // Server commands come from data.type: commitAppLaunchStat and
                            // clearUcHttpCache go to the registered IPerfToolSocketEventProxy, and
                            // any other type is ignored, as are binary frames.
                            try {
                                JSONObject jsonObject = JSON.parseObject(message);
                                if (jsonObject == null) {
                                    return;
                                }

                                JSONObject customObject = jsonObject.getJSONObject("data");
                                if (customObject == null || customObject.getString("type") == null) {
                                    return;
                                }

                                String messageType = customObject.getString("type");
                                IPerfToolSocketEventProxy proxy = RVProxy.get(IPerfToolSocketEventProxy.class);
                                if (proxy != null) {
                                    if ("commitAppLaunchStat".equals(messageType)){
                                        proxy.onCommitAppLaunchStat();
                                    } else if("clearUcHttpCache".equals(messageType)){
                                        proxy.onClearUcHttpCache();
                                    }
                                }
                            } catch (Throwable e) {
                                RVLogger.e(TAG, e);
                            }
                        }

                        @Override
                        public void onSocketMessage(ByteBuffer message) {
                            RVLogger.d(TAG, "onSocketMessageByteBuffer");
                        }

                        @Override
                        public void onSocketClose() {
                            RVLogger.d(TAG, "onSocketClose");

                            // A close of the current connection ends the debug session: state is
                            // disabled and the cache, thread and ids are reset.
                            if (ownerHandler != handler) {
                                return;
                            }
                            disableIdeDebugInfo(curTargetAppId);//调试通道断开,视为调试关闭
                        }


                        @Override
                        public void onSocketError(String message) {
                            RVLogger.e(TAG, "onSocketError : " + message);

                            TRiverUtils.toastInDebugAndRelease("链接IDE调试服务器出错 ：" + message);
                            // An error ends the session for the current target app through the
                            // same path as a manual disable.
                            disableIdeDebugInfo(curTargetAppId);
                        }
                    });

                    TRiverUtils.toastInDebugAndRelease("开始链接IDE调试服务器");
                    client.connectWithSSL();
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    /**
     * When set, every public send method drops its data; heartbeats and already queued messages
     * are not affected.
     */
    private static volatile boolean IS_DEBUG_TOOL_PAUSED = false;

    /**
     * Pause and resume act only while enabled and only for the current target app.
     */
    public static synchronized void pauseIdeDebugInfo(String appId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        if (!appId.equals(curTargetAppId)) {
            return;
        }

        IS_DEBUG_TOOL_PAUSED = true;
    }

    public static synchronized void resumeIdeDebugInfo(String appId) {
        if (!ENABLE_IDE_DEBUG_INFO) {
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        if (!appId.equals(curTargetAppId)) {
            return;
        }
        IS_DEBUG_TOOL_PAUSED = false;
    }

}
