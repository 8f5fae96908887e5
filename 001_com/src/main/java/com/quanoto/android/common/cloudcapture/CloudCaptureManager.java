/*
 * Process-wide singleton that keeps one socket.io client connection for sending capture logs and
 * keeps all network work off the caller's thread. connect queues URL parsing on a three-thread
 * pool; connectInBackground splits the URL into base address, namespace or transport path, port
 * and query parameters, then setupSocketInBackground builds a fresh socket whose handlers update
 * the shared socketConnect flag and post status strings to the main thread. sendLog queues a JSON
 * message that is emitted only while connected, and disconnect drops the socket and swaps in a new
 * pool.
 */
package com.quanoto.android.common.cloudcapture;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudCaptureManager {

    private static final String TAG = "GoodLog";
    private static final int THREAD_POOL_SIZE = 3;
    /**
     * volatile so the double-checked lock in getDefault never hands out a partly built instance.
     */
    private static volatile CloudCaptureManager instance;
    private Socket socket;
    private String serverUrl;
    private String socketNSP;
    /**
     * Port, query parameters and isSecure persist across connect calls: a later URL with no port,
     * no query or no secure scheme keeps the earlier value.
     */
    private Integer port;
    private boolean isSecure = false;
    private boolean showSDKLog = false;
    private OnStatusChangeListener onStatusChangeListener;
    // 添加线程池和主线程Handler
    private volatile ExecutorService executorService;
    private Handler mainHandler;
    private Map<String, String> serverUrlParams;
    /**
     * Written from socket-event and pool threads and read by sendLogInBackground and
     * getCurrentStatus, hence atomic.
     */
    private final AtomicBoolean socketConnect = new AtomicBoolean(false);
    /**
     * One options object is reused; each connect overwrites its query and secure fields and
     * possibly its path.
     */
    private IO.Options options;

    // 状态变化监听器接口
    public interface OnStatusChangeListener {
        void onStatusChange(String status);
    }

    /**
     * The pool and the Handler must exist before anything is queued or posted; the options read
     * isSecure while it is still false.
     */
    private CloudCaptureManager() {
        initializeThreadPool();
        initializeSocketOptions();
    }

    public static CloudCaptureManager getDefault() {
        if (instance == null) {
            synchronized (CloudCaptureManager.class) {
                if (instance == null) {
                    instance = new CloudCaptureManager();
                }
            }
        }
        return instance;
    }

    // 设置状态变化监听器
    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.onStatusChangeListener = listener;
    }

    // 连接WebSocket服务器（完全非阻塞）
    public void connect(String url) {
        // 提交到线程池执行，不阻塞调用线程
        executorService.submit(() -> connectInBackground(url));
    }

    // 后台连接逻辑（完全异步执行，不阻塞任何线程）
    private synchronized void connectInBackground(String url) {
        // synchronized so queued connects run one after another even on a three-thread pool.
        // Example: a wss URL with host h, port 8443, path /ns and query a=1 gives a serverUrl of
        // scheme, host and port only, socketNSP /ns, params {a=1} and isSecure true.
        try {
            // 广播连接中状态（异步）
            notifyStatusChangeAsync("connecting");

            // 解析URL
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();

            // A relative or schemeless string leaves scheme or host null and ends with an error
            // status.
            if (scheme == null || host == null) {
                appendLog("serverUrl error", "error");
                notifyStatusChangeAsync("error");
                return;
            }

            // 第一步：解析原始查询参数
            String query = uri.getRawQuery();
            if (query != null && !query.isEmpty()) {
                serverUrlParams = parseQueryParams(query);
            }

            // 第二步：解析端口号（如果URL中已包含端口则使用，否则保留默认值）
            int parsedPort = uri.getPort();
            // -1 means the URL gave no port, so the previous port, or none, stays.
            if (parsedPort != -1) {
                this.port = parsedPort;
            }

            // A substring test, so wss and https both turn isSecure on, while ws or http leave it
            // as it was.
            if (scheme.contains("wss") || scheme.contains("https")) {
                isSecure = true;
            }

            // 第三步：构建基础域名URL
            StringBuilder baseUrlBuilder = new StringBuilder();
            baseUrlBuilder.append(scheme).append("://").append(host);

            if (port != null) {
                baseUrlBuilder.append(":").append(port);
            }

            String path = uri.getPath();
            if (path != null) {
                // Exactly /socket.io becomes the transport path; any other path, including the
                // empty path of a URL without one, becomes the namespace appended to serverUrl.
                if (path.equals("/socket.io")) {
                    options.path = path;
                } else {
                    socketNSP = path;
                }
            }
            serverUrl = baseUrlBuilder.toString();

            setupSocketInBackground();

        } catch (Exception e) {
            appendLog("无效的服务器URL: " + e.getMessage(), "error");
            notifyStatusChangeAsync("error");
        }
    }

    /**
     * 异步通知状态变化，不阻塞调用线程
     */
    private void notifyStatusChangeAsync(String status) {
        // Every status other than connected, including connecting, clears the flag at once, before
        // the listener hears it.
        if ("connected".equals(status)) {
            socketConnect.set(true);
        } else {
            socketConnect.set(false);
        }
        // 使用主线程Handler异步执行状态变化回调
        mainHandler.post(() -> {
            // The listener is read when the posted task runs on the main thread, so one set after
            // posting still receives the status.
            if (onStatusChangeListener != null) {
                onStatusChangeListener.onStatusChange(status);
            }
        });
    }

    /**
     * 初始化统一线程池
     */
    private void initializeThreadPool() {
        // Core size equals max size and the queue is unbounded, so three threads serve tasks and
        // extra submissions wait instead of being rejected while the pool is live; the 60-second
        // keep-alive affects no thread, because core threads do not time out by default.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
                THREAD_POOL_SIZE,
                THREAD_POOL_SIZE,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());

        poolExecutor.setThreadFactory(new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "GoodLog-Thread-" + threadNumber.getAndIncrement());
                // 设置线程优先级，避免影响主线程
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                // Daemon threads do not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            }
        });

        this.executorService = poolExecutor;
        this.mainHandler = new Handler(Looper.getMainLooper());

        appendLog("统一线程池初始化完成，线程数: " + THREAD_POOL_SIZE, "debug");
    }

    private void initializeSocketOptions() {
        options = new IO.Options();
        // forceNew makes IO.socket build a new connection manager for every socket instead of
        // reusing a cached one.
        options.forceNew = true;

        // 配置重连策略
        options.reconnection = true; //设置自动重连
        // After the three reconnect attempts fail, nothing reconnects until connect is called
        // again.
        options.reconnectionAttempts = 3; //设置自动重连次数
        options.reconnectionDelay = 1000L; // 初始重连延迟
        options.reconnectionDelayMax = 5000L; // 最大重连延迟
        options.timeout = 10000L; // 设置连接超时时间为10秒

        // isSecure is still false here; setupSocketInBackground sets the real value before each
        // socket is created.
        options.secure = isSecure;
    }


    /**
     * 解析查询参数字符串为HashMap
     *
     * @param query 查询参数字符串，例如: "userId=123&clientType=mobile"
     * @return 包含键值对的HashMap
     */
    private Map<String, String> parseQueryParams(String query) {
        // Values stay percent-encoded because the input is the raw query. Example: a=1&b=x=y&c
        // gives {a=1, b=x=y}; a pair without = is dropped, and a repeated key keeps its last
        // value.
        Map<String, String> params = new HashMap<>();

        // 分割参数对
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // 分割键值对
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(keyValue[0], keyValue[1]);
            }
        }
        return params;
    }


    // 后台设置Socket逻辑（完全异步）
    private void setupSocketInBackground() {
        if (serverUrl == null) {
            appendLog("服务器URL未设置", "error");
            notifyStatusChangeAsync("error");
            return;
        }

        try {
            Map<String, String> allParams = new HashMap<>();
            // 添加原始查询参数
            if (serverUrlParams != null && !serverUrlParams.isEmpty()) {
                allParams.putAll(serverUrlParams);
            }

            // 更新查询参数
            options.query = buildQueryString(allParams);
            options.secure = isSecure;

            // off removes the old handlers first, so the old socket's disconnect cannot post
            // disconnected or clear the flag after the new socket exists.
            if (socket != null) {
                socket.off();
                socket.disconnect();
            }

            // 创建Socket连接
            socket = IO.socket(serverUrl + (socketNSP != null ? socketNSP : ""), options);

            // 设置事件处理器
            setupSocketHandlers();

            // 发起连接（连接过程本身是异步的）
            socket.connect();
            appendLog("尝试连接Socket...", "info");
            appendLog("连接URL: " + serverUrl + (socketNSP != null ? socketNSP : ""), "debug");

        } catch (Exception e) {
            appendLog("Socket创建失败: " + e.getMessage(), "error");
            notifyStatusChangeAsync("error");
        }
    }

    /**
     * 构建查询参数字符串
     *
     * @param queryParams 查询参数Map
     * @return 格式化的查询参数字符串
     */
    private String buildQueryString(Map<String, String> queryParams) {
        // Returning null clears any earlier query on the shared options.
        if (queryParams == null || queryParams.isEmpty()) {
            return null;
        }

        StringBuilder queryBuilder = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            if (!first) {
                queryBuilder.append("&");
            }
            // No encoding is added: raw values go back out as received, in HashMap iteration
            // order.
            queryBuilder.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }

        return queryBuilder.toString();
    }

    /**
     * These handlers run on the socket library's event thread, not on the pool or the main thread.
     */
    private void setupSocketHandlers() {
        if (socket == null) return;

        // 连接成功事件（使用异步通知）
        socket.on("connect", objects -> {
            appendLog("Socket连接成功", "info");
            socketConnect.set(true);
            notifyStatusChangeAsync("connected");
        });

        // 连接断开事件（使用异步通知）
        socket.on("disconnect", objects -> {
            appendLog("Socket断开连接", "warn");
            socketConnect.set(false);
            notifyStatusChangeAsync("disconnected");
        });

        // 连接错误事件（使用异步通知）
        socket.on("connect_error", objects -> {
            // Uses the first event argument's text when present, otherwise a fixed placeholder.
            String error = objects.length > 0 && objects[0] != null ? objects[0].toString() : "未知错误";
            appendLog("Socket错误: " + error, "error");
            socketConnect.set(false);
            notifyStatusChangeAsync("error");
        });

        // 监听log-batch消息（异步处理）
        socket.on("log-batch", objects -> {
            try {
                // Only a JSONArray first argument is read; non-object entries are skipped, missing
                // fields fall back to a placeholder message and info level, and entries are only
                // logged locally.
                if (objects.length > 0 && objects[0] != null && objects[0] instanceof JSONArray) {
                    JSONArray logs = (JSONArray) objects[0];
                    for (int i = 0; i < logs.length(); i++) {
                        if (logs.get(i) instanceof JSONObject) {
                            JSONObject logEntry = logs.getJSONObject(i);
                            String message = logEntry.optString("message", "无消息");
                            String level = logEntry.optString("level", "info");
                            appendLog(message, level);
                        }
                    }
                }
            } catch (JSONException e) {
                appendLog("解析log-batch消息失败", "error");
            }
        });
    }

    /**
     * 发送日志到服务器（异步）
     */
    public void sendLog(String level, String module, Map<String, Object> content) {
        // Both overloads queue the same background send; Gson turns a Map into a nested JSON
        // object and a String into a JSON string under message.
        executorService.submit(() -> sendLogInBackground(level, module, content));
    }

    /**
     * 发送日志到服务器（异步）
     */
    public void sendLog(String level, String module, String content) {
        executorService.submit(() -> sendLogInBackground(level, module, content));
    }

    // 后台发送日志逻辑
    public void sendLogInBackground(String level, String module, Object message) {
        // A message sent while not connected is dropped, not queued or retried.
        if (socket == null || !socketConnect.get()) {
            appendLog("发送失败 - Socket未连接", "error");
            return;
        }

        try {
            // SimpleDateFormat is not thread-safe, so each call builds its own; the timestamp uses
            // the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());

            Map<String, Object> logData = new HashMap<>();
            logData.put("level", level);
            logData.put("module", module);
            logData.put("message", message);
            logData.put("timestamp", sdf.format(date));
            logData.put("source", "Android");

            Gson gson = new Gson();
            String logJsonString = gson.toJson(logData);
            // The whole payload goes out as one JSON string on the goodlog event, not as an
            // object.
            socket.emit("goodlog", logJsonString);
            appendLog("日志发送成功: " + logJsonString, "debug");
        } catch (Exception e) {
            e.printStackTrace();
            appendLog("创建日志数据失败: " + e.getMessage(), "error");
        }

    }

    // 获取当前状态
    public String getCurrentStatus() {
        // notConfigured before the first socket exists and again after disconnect clears it;
        // connecting and error both read as disconnected.
        if (socket == null) {
            return "notConfigured";
        } else {
            return socketConnect.get() ? "connected" : "disconnected";
        }
    }

    public boolean isSocketConnect(){
        return socketConnect.get();
    }

    // 设置SDK内部运行日志，用于调试。
    public void setShowSDKLog(boolean show) {
        this.showSDKLog = show;
    }

    /**
     * Does nothing unless setShowSDKLog(true) was called; the level is matched case-insensitively,
     * and unknown levels log at info.
     */
    private void appendLog(String message, String level) {
        if (showSDKLog) {
            // 使用Android原生日志，避免阻塞
            switch (level.toLowerCase()) {
                case "error":
                    Log.e(TAG, message);
                    break;
                case "warn":
                    Log.w(TAG, message);
                    break;
                case "info":
                    Log.i(TAG, message);
                    break;
                case "debug":
                    Log.d(TAG, message);
                    break;
                default:
                    Log.i(TAG, message);
            }
        }
    }

    /**
     * 释放资源（完全异步）
     */
    public void disconnect() {
        // This task runs on the pool it retires. Tasks already queued, such as sends, still run
        // after shutdown and find no socket; the running task is not interrupted.
        executorService.submit(() -> {
            appendLog("开始释放资源", "info");

            // 异步断开Socket连接
            if (socket != null) {
                socket.disconnect();
                socket.off();
                socket = null;
            }

            socketConnect.set(false);

            // 优雅关闭旧线程池并换上新线程池，不阻塞调用线程
            if (executorService != null && !executorService.isShutdown()) {
                ExecutorService oldExecutor = executorService;
                // The new pool is installed before the old one shuts down, so later submits land
                // on a live pool; this also builds a new main-thread Handler.
                initializeThreadPool();
                oldExecutor.shutdown();
            }

            appendLog("资源释放完成", "info");
            // Posted directly rather than through notifyStatusChangeAsync; the flag was already
            // cleared above.
            mainHandler.post(() -> {
                if (onStatusChangeListener != null) {
                    onStatusChangeListener.onStatusChange("released");
                }
            });
        });
    }
}
