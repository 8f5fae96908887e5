/*
 * Keeps one shared client for uploading log records to Alibaba Cloud Log Service, plus a
 * process-wide set of page names that other code registers and later queries. The static instance
 * is created eagerly and builds the client in its constructor from fixed endpoint, project and
 * logstore settings. If that first attempt failed, getClient rebuilds the client lazily. The
 * page-name set is static, so every instance sees the same entries.
 */
package com.taobao.quatavio.utils.ut;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.utils.CommonUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class LogProducerManager {
    public LogProducerClient client = null;
    /**
     * Used as a thread-safe set: each key maps to itself, and the shown code only ever checks
     * whether a key is present.
     */
    public static ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();

    /**
     * Created when the class loads, so CommonApplication.sApp must already be set by then, because
     * the constructor passes it to initProducer.
     */
    public static LogProducerManager mManager = new LogProducerManager();

    public LogProducerManager() {
        initProducer(CommonApplication.sApp);
    }

    public static LogProducerManager getInstance() {
        return mManager;
    }

    /**
     * If the config or client constructor throws LogProducerException, the error is only printed
     * and client stays null. With persistence on, buffered logs are written to log_data.dat under
     * the app's files directory.
     */
    private void initProducer(Context context) {
        try {
            String slsProject = CommonUtil.getEnvValue(ApiEnvEnum.SLSPROJECT,"mj-user-tracker");
            LogProducerConfig config = new LogProducerConfig(context,
                    "https://cn-hangzhou.log.aliyuncs.com", // host port, like https://cn-hangzhou.log.aliyuncs.com
                    slsProject, // project name
                    "mj-app-log", // logstore name
                    "YOUR_ACCESS_KEY_ID", // access id
                    "YOUR_ACCESS_KEY_SECRET"); // access key
            config.setTopic("MJUT");
            config.setPacketLogBytes(1048576);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000);
            // 64 * 1024 * 1024 bytes caps the buffer at 64 MiB.
            config.setMaxBufferLimit(64 * 1024 * 1024);
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            config.setMaxLogDelayTime(604800);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);
            config.setPersistent(1); // 是否开启本地存储，1开启
            config.setPersistentFilePath(context.getFilesDir() + String.format("%slog_data.dat", File.separator));
            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1048576);
            config.setPersistentMaxLogCount(65536);
            client = new LogProducerClient(config, null);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Retries initialisation when the constructor's attempt left client null; if the retry also
     * throws, null is returned.
     */
    public LogProducerClient getClient() {
        if (client == null) {
            initProducer(CommonApplication.sApp);
        }
        return client;
    }


    public boolean isNativePageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            return concurrentHashMap.containsKey(pageName);
        }
        return false;
    }

    public void putNativePageName(String pageName) {
        if (!TextUtils.isEmpty(pageName) && !concurrentHashMap.containsKey(pageName)) {
            concurrentHashMap.put(pageName, pageName);
        }
    }
}
