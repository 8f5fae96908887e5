/*
 * Keeps one process-wide Sentry that wraps an Engine and hands it out through get. The first call
 * to get builds it: with a non-null context, each SentryModule returned by ManifestParser may
 * adjust a shared SentryBuilder before createSentry runs. The static application context is kept
 * for getContext. convert passes journal lists to the engine.
 */
package com.alipay.mobile.alertsentry;

import android.content.Context;

import com.alipay.mobile.alertsentry.engine.Engine;
import com.alipay.mobile.alertsentry.engine.model.Journal;
import com.alipay.mobile.alertsentry.engine.source.DataSource;
import com.alipay.mobile.alertsentry.module.ManifestParser;
import com.alipay.mobile.alertsentry.module.SentryModule;
import com.alipay.mobile.alertsentry.trace.Trace;

import java.util.List;

public final class Sentry {
    public static final String TAG = "Sentry";

    /**
     * volatile so the double-checked locking in get makes a fully built instance visible to other
     * threads.
     */
    private static volatile Sentry sentry;

    /**
     * Set only in get, and only when the first call passes a non-null context; otherwise it stays
     * null.
     */
    private static Context scontext;

    private final Engine engine;

    /**
     * 构造方法
     *
     * @param engine
     */
    Sentry(Engine engine) {
        this.engine = engine;
    }

    /**
     * 静态工厂获取Sentry实例，简单单例模式
     *
     * @param context Sentry的Context，请务必使用ApplicationContext以防止内存泄漏Context
     * @return Sentry instance
     */
    public static Sentry get(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from building it twice.
        if (sentry == null) {
            synchronized (Sentry.class) {
                if (sentry == null) {
                    if (context != null) {
                        // let Sentry module apply options.
                        scontext = context.getApplicationContext();
                        SentryBuilder builder = new SentryBuilder(scontext);
                        // Modules are applied in list order, so if two modules call the same
                        // builder setter, the later call wins.
                        List<SentryModule> modules = new ManifestParser(scontext).parse();
                        for (SentryModule module : modules) {
                            module.applyOptions(scontext, builder);
                        }
                        sentry = builder.createSentry();
                    } else {
                        // With a null context no modules run and the builder gets a null context,
                        // so createSentry falls back to DefaultDataSource. Later calls with a real
                        // context return this same instance, and getContext still returns null.
                        sentry = new SentryBuilder(context).createSentry();
                    }
                }
            }
        }
        // Every call after the first returns the same instance and ignores its context argument.
        return sentry;
    }

    public static Context getContext() {
        return scontext;
    }

    public Engine getEngine() {
        return engine;
    }

    public void beginTrace(Trace trace, String decisionParam) {
    }

    /**
     * @param trace
     * @param max   最长tracing时间
     */
    public void beginWatch(Trace trace, long max) {
    }

    public void endWatch(Trace trace) {
    }

    public void begin(Trace trace, String decisionParam, long max) {
    }

    public void stopTrace(Trace trace) {
    }

    public void endSuccess(final Trace trace, String extra) {

    }

    public void endError(final Trace trace, int errorCode, String errorMsg) {

    }

    public void recordException(Trace trace, Throwable e) {
        //don't throw that Throwable to Caller
    }

    private void endTraceSuccess(final Trace trace, String extra) {

    }

    private void endTraceError(final Trace trace, int errorCode, String errorMsg) {

    }

    public void upload(String tag) {

    }

    public String convert(List<Journal> str) {
        return engine.convert(str);
    }

    public int retrieveCount() {
        return -1;
    }

    public void retrieveDataById(List<String> ids, DataSource.LoadJournalsCallback callback) {
    }

    public void deleteTraceByExpires(long time, DataSource.DeleteCallback callback) {

    }

    public void deleteTracesById(List<String> ids, DataSource.DeleteCallback callback) {
    }

    public void makeDecision() {

    }

    public void deleteTopN(int n) {

    }

}
