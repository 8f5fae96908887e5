/*
 * Singleton that sets up the SLS Android SDK and a log producer client from a parameter map, then
 * turns tagged messages into producer logs. init must run first: it stores credentials, starts the
 * SDK with crash reporting on, and builds a disk-persistent producer config and client; without a
 * client, uploads return null. Both sendLog overloads funnel into uploadSlsLog, which sets the
 * shared config topic from the tag and adds the tag name, env values and the common-field JSON.
 * Static test methods trigger a Java crash, an endless loop, an HTTP diagnosis and a native crash.
 */
package com.aliyun.sls.android.core.log.sls;

import android.util.Log;

import com.aliyun.sls.android.core.LSLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.configuration.UserInfo;
import com.aliyun.sls.android.core.log.utils.CRequestLogTag;
import com.aliyun.sls.android.core.log.utils.ToolUtils;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.crashreporter.JNICrash;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MiaoSLSLogManager {

    private static final String TAG = "PosSLSLogManager";

    public static MiaoSLSLogManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Both stay null until init reaches them; a LogProducerException leaves client null, which
     * uploadSlsLog treats as not ready.
     */
    private LogProducerConfig config = null;
    private LogProducerClient client = null;

    private Credentials mCredentials;
    private String logstore;
    /**
     * Fields merged by addCommonLog; entries are only added or overwritten, never removed, and
     * each upload serializes them as one "common" JSON value.
     */
    private Map<String, Object> commonMap = new HashMap<>();

    /**
     * INSTANCE is created once, when getInstance first loads HOLDER.
     */
    private static class HOLDER {
        private static MiaoSLSLogManager INSTANCE = new MiaoSLSLogManager();
    }

    public void init(Map<String, Object> params) {
        mCredentials = new Credentials();
        // String.valueOf turns a missing key into the four-character string "null", not a null
        // reference, so absent parameters pass through silently.
        mCredentials.instanceId = String.valueOf(params.get("instanceId"));
        mCredentials.endpoint = String.valueOf(params.get("endpoint"));
        mCredentials.project = String.valueOf(params.get("project"));
        mCredentials.accessKeyId = String.valueOf(params.get("accessKeyId"));
        mCredentials.accessKeySecret = String.valueOf(params.get("accessKeySecret"));
        logstore = String.valueOf(params.get("logstore"));
        LSLSAndroid.setLogLevel(1);
        LSLSAndroid.initialize(IntimeRuntime.getApplication(), mCredentials,
            (Configuration configuration) -> {
                // 是否启用Crash Reporter
                configuration.enableCrashReporter = true;
                // 是否启动网络诊断器
                configuration.enableNetworkDiagnosis = false;
                // 是否启动主线程卡顿诊断器
                configuration.enableBlockDetection = false;
                // 设置日志服务的用户信息
                configuration.userInfo = new UserInfo();
            });
        // 注册本地凭证回调
        LSLSAndroid.registerCredentialsCallback(new Sender.Callback() {
            @Override
            public void onCall(String requestId, LogProducerResult errorCode) {
                System.out.println("PosSLSLogManager init logProducerResult.isLogProducerResultOk()" + errorCode.isLogProducerResultOk());
            }
        });
        try {
            config = new LogProducerConfig(IntimeRuntime.getApplication().getApplicationContext());
            config.logProducerDebug();
            // 默认topic，发送时按日志标签覆盖
            config.setTopic("default_topic");

            // 以下参数按需填写
            config.setPacketLogBytes(1024 * 1024);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000);
            // 64 * 1024 * 1024 = 67,108,864 bytes of buffer, against packets capped at 1,048,576
            // bytes or 1024 logs.
            config.setMaxBufferLimit(64 * 1024 * 1024);
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            // 24 * 3600 * 7 = 604,800, the number of seconds in seven days.
            config.setMaxLogDelayTime(24 * 3600 * 7);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);
            config.setCallbackFromSenderThread(false);

            config.setPersistent(1);
            // Resolves to the app's files directory, the platform separator and log_data.dat, for
            // example <filesDir>/log_data.dat.
            config.setPersistentFilePath(
                    IntimeRuntime.getApplication().getFilesDir() + String.format("%slog_data.dat", File.separator));
            config.setPersistentForceFlush(0);
            config.setPersistentMaxFileCount(10);
            config.setPersistentMaxFileSize(1024 * 1024);
            config.setPersistentMaxLogCount(65536);
            // Needs mCredentials and logstore set above, and must come before the client is built,
            // since the client is created from this config.
            this.initConfig();
            // 发送结果回调
            LogProducerCallback logProducerCallback = new LogProducerCallback() {
                @Override
                public void onCall(int errorCode, String requestId, String errorMsg, int resertBytes, int compressedBytes) {
                    Log.e(TAG, String.format("resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d", errorCode, requestId, errorMsg, resertBytes, compressedBytes));
                    System.out.println(String.format("woshishen resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d", errorCode, requestId, errorMsg, resertBytes, compressedBytes));
                }
            };
            client = new LogProducerClient(config, logProducerCallback);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }


    }


    /**
     * Copies the stored endpoint, project, logstore and key pair into config, so config must
     * already exist.
     */
    private void initConfig() {
        final String endpoint = mCredentials.endpoint;
        final String project = mCredentials.project;
        final String logstore = this.logstore;
        final String ak = mCredentials.accessKeyId;
        final String sk = mCredentials.accessKeySecret;
        config.setEndpoint(endpoint);
        config.setProject(project);
        config.setLogstore(logstore);
        config.setAccessKeyId(ak);
        config.setAccessKeySecret(sk);
    }

    public void sendLog(ISlsLogTag logTag, Map<String, String> value) {
        // Starting from commonLog puts the "common" field in first, and uploadSlsLog merges the
        // same common content once more; a null or empty map adds nothing.
        com.aliyun.sls.android.producer.Log log = commonLog();
        if (value != null) {
            if (!value.isEmpty()) {
                log.putContents(value);
            }
        }
        uploadSlsLog(logTag, log);
    }

    /**
     * Dereferencing null always throws NullPointerException.
     */
    public static void testJavaCrash() {
        String test = null;
        test.toString();
    }

    public static void testANR() {

        // Never returns: each 1 ms sleep repeats, and an interruption is only printed before
        // looping again, so the calling thread stays blocked.
        while (true) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void testHttp() {
        NetworkDiagnosis.getInstance().http("https://www.aliyun.com");
    }

    public static void testNativeCrash() {
        JNICrash.nativeCrash(0);
    }

    public void sendLog(ISlsLogTag logTag, String value) {
        // The whole string goes under the single key "LogContent"; unlike the map overload, no
        // common field is added before uploadSlsLog.
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        log.putContent("LogContent", value);
        uploadSlsLog(logTag, log);
    }

    //上传log
    public synchronized LogProducerResult uploadSlsLog(ISlsLogTag logTag, com.aliyun.sls.android.producer.Log log) {
        // Synchronized so one call's topic change and addLog are not interleaved with another
        // call's.
        try {
            if (client == null) {
                return null;
            }
            if (logTag != null) {
                // With a null tag or topic the config keeps whatever topic was last set, starting
                // from default_topic.
                if (logTag.getBelongTopic() != null && config != null) {
                    config.setTopic(logTag.getBelongTopic());
                }
            }
            // A null logTag throws here, and the catch below turns that, like any other exception,
            // into a null result.
            if (ToolUtils.isNotEmpty(logTag.getTagName())) {
                log.putContent("LogTag", logTag.getTagName());
            }
            log.putContent("env", "云上环境");
            log.putContent("env", CRequestLogTag.getAndroidId(IntimeRuntime.getApplication()));
            //添加其他公用参数
            com.aliyun.sls.android.producer.Log commonLog = commonLog();
            // Example: after addCommonLog({uid=7}) this adds common = {"uid":7}.
            if (commonLog.getContent() != null) log.putContents(commonLog.getContent());
            return client.addLog(log);
        } catch (Exception e) {
        }
        return null;
    }


    public void addCommonLog(Map<String, Object> map){
        // Null or empty maps are ignored; keys already present are overwritten by the new values.
        if (map!=null){
            if (!map.isEmpty()){
                commonMap.putAll(map);
            }
        }

    }
    private com.aliyun.sls.android.producer.Log commonLog() {
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        try {
            // Only a non-empty map adds the "common" key; if conversion throws, the failure is
            // printed and an empty log is returned.
            JSONObject commonJson = new JSONObject(commonMap);

            if (commonMap != null && !commonMap.isEmpty()) {
                log.putContent("common", commonJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return log;
    }
}
