/*
 * Process-wide holder of the log's settings. builder and the chained setters only store values on
 * the one shared instance, and the static getters read them back from it, so they answer null
 * until builder or a setter has run. init pushes the stored level into TLogController and reopens
 * logging. The uploader, message sender and monitor are plain slots that callers fill and read.
 */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.monitor.TLogMonitor;

/**
 * Sets up the app's log: {@link #builder} takes the app's data, its setters more, and
 * {@link #init()} opens logging at the given level. Nothing is uploaded: the uploader, message
 * sender and monitor are kept for whoever asks.
 */
public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public String ossBucketName;
    public String accsServiceId;

    private Context context;
    private Application application;
    /**
     * Default used when builder is never called or gets a null level, so init then opens logging
     * at I.
     */
    private LogLevel logLevel = LogLevel.I;
    private String logDir;
    private String namePrefix;
    private String appKey;
    private String appVersion;
    private String appId;
    private String securityKey;
    private String userNick;
    private String utdid;
    private String ttid;
    private String rsaPublicKey;
    private TLogMonitor tLogMonitor;
    private TLogUploader logUploader;
    private TLogMessage messageSender;
    /**
     * Volatile, so a thread calling isInited sees the flag once init has set it.
     */
    private volatile boolean inited;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Each call overwrites the context, directory, prefix, app key and version. The level is
     * replaced only by a non-null value. It returns the same shared instance for chaining.
     */
    public TLogInitializer builder(Context context, LogLevel logLevel, String logDir, String namePrefix,
                                   String appKey, String appVersion) {
        // Keeps the application context when the given context has one, and falls back to the
        // given context when getApplicationContext answers null. A null context is stored as null.
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (logLevel != null) {
            this.logLevel = logLevel;
        }
        this.logDir = logDir;
        this.namePrefix = namePrefix;
        this.appKey = appKey;
        this.appVersion = appVersion;
        return this;
    }

    public TLogInitializer setApplication(Application application) {
        this.application = application;
        return this;
    }

    public TLogInitializer setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
        return this;
    }

    public TLogInitializer setUserNick(String userNick) {
        this.userNick = userNick;
        return this;
    }

    public TLogInitializer setUtdid(String utdid) {
        this.utdid = utdid;
        return this;
    }

    public TLogInitializer setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TLogInitializer setTTID(String ttid) {
        this.ttid = ttid;
        return this;
    }

    /** Opens logging at the builder's level. */
    public void init() {
        // The level is set before logging is opened, so lines from then on, including the one
        // logged below, are filtered at the builder's level. With level W, the init line itself,
        // logged at I, is dropped. Calling init again reapplies the current values.
        TLogController.getInstance().setLogLevel(logLevel);
        TLogController.getInstance().openLog(true);
        inited = true;
        TLog.logi("TLogInitializer", "init " + namePrefix + " appKey=" + appKey + " appVersion=" + appVersion
                + " level=" + logLevel);
    }

    public boolean isInited() {
        return inited;
    }

    public void changeRsaPublishKey(String key) {
        rsaPublicKey = key;
    }

    public void settLogMonitor(TLogMonitor monitor) {
        tLogMonitor = monitor;
    }

    public TLogMonitor gettLogMonitor() {
        return tLogMonitor;
    }

    public void setLogUploader(TLogUploader uploader) {
        logUploader = uploader;
    }

    public TLogUploader getLogUploader() {
        return logUploader;
    }

    public void setMessageSender(TLogMessage sender) {
        messageSender = sender;
    }

    public TLogMessage getMessageSender() {
        return messageSender;
    }

    public String getLogDir() {
        return logDir;
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    public static String getAppkey() {
        return INSTANCE.appKey;
    }

    public static String getAppVersion() {
        return INSTANCE.appVersion;
    }

    public static String getUserNick() {
        return INSTANCE.userNick;
    }

    public static String getUTDID() {
        return INSTANCE.utdid;
    }

    public static String getTTID() {
        return INSTANCE.ttid;
    }
}
