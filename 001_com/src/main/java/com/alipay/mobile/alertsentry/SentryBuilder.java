/*
 * Gathers optional collaborators for the Engine, fills in defaults and wraps the engine in a
 * Sentry. Only setEngine and setDataSource return the builder for chaining; the other setters
 * return void. createSentry reads the fields when it is called, so setters must run before it to
 * take effect.
 */
package com.alipay.mobile.alertsentry;

import android.content.Context;

import com.alipay.mobile.alertsentry.converter.LogConverter;
import com.alipay.mobile.alertsentry.decision.DecisionMaker;
import com.alipay.mobile.alertsentry.engine.Engine;
import com.alipay.mobile.alertsentry.engine.cache.MapCache;
import com.alipay.mobile.alertsentry.engine.cache.MemoryCache;
import com.alipay.mobile.alertsentry.engine.model.Journal;
import com.alipay.mobile.alertsentry.engine.source.DataSource;
import com.alipay.mobile.alertsentry.engine.source.DefaultDataSource;
import com.alipay.mobile.alertsentry.engine.source.local.LocalDataSource;
import com.alipay.mobile.alertsentry.identity.UserIDSource;
import com.alipay.mobile.alertsentry.trace.WatchDog;
import com.alipay.mobile.alertsentry.upload.LogUploader;

public class SentryBuilder {

    /**
     * Capacity used for each of the three default MapCache instances.
     */
    private static final int DEFAULT_CACHE_CAPACITY = 16;

    private final Context context;

    private Engine engine;

    private DataSource dataSource;

    /**
     * No setter here assigns the three caches, so createSentry fills them with MapCache defaults.
     */
    private MemoryCache<String, Journal> sourceCache;

    private MemoryCache<String, Journal> watcherCache;

    private MemoryCache<String, WatchDog> dogCache;

    //for other modules
    private UserIDSource userIDSource;

    private LogConverter converter;

    private LogUploader uploader;

    private DecisionMaker decision;

    public SentryBuilder(Context context) {
        this.context = context;
    }

    /**
     * If an engine is given, createSentry uses it as is. The caches, data source, converter,
     * decision maker, uploader and user ID source held here are then not passed to it.
     */
    public SentryBuilder setEngine(Engine engine) {
        this.engine = engine;
        return this;
    }

    /**
     * @param dataSource
     * @return this Builder
     */
    public SentryBuilder setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public void setLogConverter(LogConverter converter) {
        this.converter = converter;
    }

    public void setLogUploader(LogUploader uploader) {
        this.uploader = uploader;
    }

    public void setDecision(DecisionMaker decisionMaker) {
        this.decision = decisionMaker;
    }

    /**
     * the method to get logged userId.
     *
     * @param userIDSource
     */
    public void setUserIDSource(UserIDSource userIDSource) {
        this.userIDSource = userIDSource;
    }

    /**
     * Defaults are stored back into the fields. A second call reuses the same caches, data source
     * and engine, so both Sentry instances share one Engine.
     */
    public Sentry createSentry() {

        if (sourceCache == null) {
            this.sourceCache = new MapCache<>(DEFAULT_CACHE_CAPACITY);
        }

        if (watcherCache == null) {
            this.watcherCache = new MapCache<>(DEFAULT_CACHE_CAPACITY);
        }

        if (dogCache == null) {
            this.dogCache = new MapCache<>(DEFAULT_CACHE_CAPACITY);
        }

        if (dataSource == null) {
            // A non-null context gives a LocalDataSource. A null context, as from
            // Sentry.get(null), gives a DefaultDataSource.
            if (context != null) {
                dataSource = new LocalDataSource(context);
            } else {
                dataSource = new DefaultDataSource();
            }
        }

        if (engine == null) {
            // The converter, decision maker, uploader and user ID source are passed exactly as
            // set, so each is null unless a module supplied it.
            this.engine = new Engine(watcherCache, dogCache, sourceCache, dataSource, converter,
                decision, uploader, userIDSource);
        }

        return new Sentry(engine);
    }
}
