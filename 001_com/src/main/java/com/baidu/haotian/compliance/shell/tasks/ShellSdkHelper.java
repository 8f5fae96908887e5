package com.baidu.haotian.compliance.shell.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.haotian.compliance.shell.PrivacyKit;
import com.baidu.haotian.compliance.shell.helper.ComplianceHelper;
import com.baidu.haotian.compliance.shell.report.ReportDispatcher;
import com.baidu.haotian.compliance.shell.store.ComplianceStore;
import com.baidu.haotian.compliance.shell.thread.BackgroundHandlerThread;

import org.json.JSONObject;

import java.util.Timer;

/**
 * The shell's entry points: start with the app's key and secret, the user's policy answer, engine
 * calls, and the status and reports the report timer works with.
 */
public class ShellSdkHelper {
    /** The token the server gave this install (the store's "xytk"), kept in step by EngineManager. */
    public static volatile String xytk = "";
    /** Guards {@link #timer}. */
    public static final Object lock = new Object();
    /** The timer running the pending ReportTask; null when no report is due. */
    public static Timer timer;
    /** The server domain given at start. */
    public static volatile String domain = "";

    /**
     * Starts the shell: keeps the key and secret (EngineManager ignores empty and placeholder
     * ones), picks up a stored token, and starts the engine on the background thread. The type
     * names the kind of SDK starting (0 for the double list); extra is kept with nothing else.
     */
    public static void init(Context context, int type, String appKey, String secKey, String domain, String extra) {
        Context app = context.getApplicationContext();
        ShellSdkHelper.domain = domain == null ? "" : domain;
        EngineManager manager = EngineManager.getInstance(app);
        manager.saveVerifyInfo(appKey, secKey);
        xytk = manager.prefsStore.getXytk();
        BackgroundHandlerThread.getHandler().post(new InitTask(app));
    }

    /** The user agreed to the privacy policy: at once when sync, else on the background thread. */
    public static void setAgreePolicy(final Context context, boolean sync) {
        Runnable agree = new Runnable() {
            @Override
            public void run() {
                PrivacyKit.setAgreePolicy(context, true);
            }
        };
        if (sync) {
            agree.run();
        } else {
            BackgroundHandlerThread.getHandler().post(agree);
        }
    }

    /**
     * Calls a method of the engine for an SDK type and gives the status (0 done, else the code of
     * EngineManager.invokeSync) with the result. Callers pass 0 for flags: the call runs on the
     * caller's thread.
     */
    public static Pair<Integer, Object> invokeEngine(Context context, int type, int flags, String method,
                                                     Class[] paramTypes, Object[] args) {
        if (context == null || TextUtils.isEmpty(method)) {
            return new Pair<>(1, null);
        }
        return EngineManager.getInstance(context).invokeSync(type, method, paramTypes, args == null ? new Object[0] : args);
    }

    /**
     * Whether this install has its token yet: (1, token) when the store holds one, else (0, the
     * stored user status). Null without a context.
     */
    public static Pair<Integer, String> checkStatus(Context context) {
        if (context == null) {
            return null;
        }
        ComplianceStore store = ComplianceStore.getInstance(context);
        String token = store.getXytk();
        if (!TextUtils.isEmpty(token)) {
            xytk = token;
            return new Pair<>(1, token);
        }
        return new Pair<>(0, store.getXyus());
    }

    /** A report of a checked key (its type and the path it was seen at), with the time and app version. */
    public static String buildReport(Context context, String key, int type, String path) {
        try {
            JSONObject report = new JSONObject();
            report.put("key", key == null ? "" : key);
            report.put("type", type);
            report.put("path", path == null ? "" : path);
            report.put("time", System.currentTimeMillis() / 1000);
            report.put("ver", ComplianceHelper.XMgetVersionName(context));
            return report.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /** Hands a report to the dispatcher with the status it was sent under and the extra text. */
    public static void reportResult(int status, String report, String extra) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", status);
            result.put("report", report == null ? "" : report);
            result.put("extra", extra == null ? "" : extra);
            ReportDispatcher.getInstance().report(result.toString());
        } catch (Throwable ignored) {
            // a report that cannot be written is dropped
        }
    }
}
