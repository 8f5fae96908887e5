/* Stand-in for the Aliyun log service SDK (com.aliyun.sls.*): no log service is reached; logs added are kept in memory (LogProducerClient.added) and printed to logcat. */
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Where and how logs would be sent; every setting is kept in {@link #settings}. */
public class LogProducerConfig {
    public final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();
    public final Map<String, String> tags = new ConcurrentHashMap<String, String>();
    private final Context context;

    public LogProducerConfig(Context context) throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("context null");
        }
        this.context = context;
    }

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        this(context, endpoint, project, logstore, accessKeyId, accessKeySecret, null);
    }

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken) throws LogProducerException {
        this(context);
        setEndpoint(endpoint);
        setProject(project);
        setLogstore(logstore);
        setAccessKeyId(accessKeyId);
        setAccessKeySecret(accessKeySecret);
        set("securityToken", securityToken);
    }

    /**
     * Unlike the SDK, whose setters configure its native producer, each setter here only writes
     * into the settings map, and a null value removes the key; nothing is ever sent.
     */
    private void set(String key, Object value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    /**
     * This only records debug as true in settings; no debug output is switched on.
     */
    public void logProducerDebug() {
        set("debug", true);
    }

    /**
     * A null key or value is dropped without notice, and the tags kept here are not added to any
     * log.
     */
    public void addTag(String key, String value) {
        if (key != null && value != null) {
            tags.put(key, value);
        }
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        setAccessKeyId(accessKeyId);
        setAccessKeySecret(accessKeySecret);
        set("securityToken", securityToken);
    }

    public void setEndpoint(String v) { set("endpoint", v); }

    public void setProject(String v) { set("project", v); }

    public void setLogstore(String v) { set("logstore", v); }

    public void setAccessKeyId(String v) { set("accessKeyId", v); }

    public void setAccessKeySecret(String v) { set("accessKeySecret", v); }

    /**
     * The topic is the one setting LogProducerClient reads: it prints the topic ahead of each log
     * it adds.
     */
    public void setTopic(String v) { set("topic", v); }

    public void setPacketLogBytes(int v) { set("packetLogBytes", v); }

    public void setPacketLogCount(int v) { set("packetLogCount", v); }

    public void setPacketTimeout(int v) { set("packetTimeout", v); }

    public void setMaxBufferLimit(int v) { set("maxBufferLimit", v); }

    public void setSendThreadCount(int v) { set("sendThreadCount", v); }

    public void setConnectTimeoutSec(int v) { set("connectTimeoutSec", v); }

    public void setSendTimeoutSec(int v) { set("sendTimeoutSec", v); }

    public void setDestroyFlusherWaitSec(int v) { set("destroyFlusherWaitSec", v); }

    public void setDestroySenderWaitSec(int v) { set("destroySenderWaitSec", v); }

    public void setCompressType(int v) { set("compressType", v); }

    public void setNtpTimeOffset(int v) { set("ntpTimeOffset", v); }

    public void setMaxLogDelayTime(int v) { set("maxLogDelayTime", v); }

    public void setDropDelayLog(int v) { set("dropDelayLog", v); }

    public void setDropUnauthorizedLog(int v) { set("dropUnauthorizedLog", v); }

    public void setCallbackFromSenderThread(boolean v) { set("callbackFromSenderThread", v); }

    public void setPersistent(int v) { set("persistent", v); }

    public void setPersistentFilePath(String v) { set("persistentFilePath", v); }

    public void setPersistentForceFlush(int v) { set("persistentForceFlush", v); }

    public void setPersistentMaxFileCount(int v) { set("persistentMaxFileCount", v); }

    public void setPersistentMaxFileSize(int v) { set("persistentMaxFileSize", v); }

    public void setPersistentMaxLogCount(int v) { set("persistentMaxLogCount", v); }
}
