/*
 * Takes three MemoryCache instances, a DataSource, a LogConverter, a DecisionMaker, a LogUploader
 * and a UserIDSource. It offers trace lifecycle calls for begin, stop, success, error, exception
 * and watch, and storage calls that mirror DataSource. It also offers conversion, upload and a
 * decision step. Deletion and loading report back through DataSource's nested DeleteCallback and
 * LoadJournalsCallback.
 */
package com.alipay.mobile.alertsentry.engine;

import android.database.Cursor;
import android.text.TextUtils;

import com.alipay.mobile.alertsentry.converter.LogConverter;
import com.alipay.mobile.alertsentry.decision.DecisionMaker;
import com.alipay.mobile.alertsentry.engine.cache.MemoryCache;
import com.alipay.mobile.alertsentry.engine.model.Journal;
import com.alipay.mobile.alertsentry.engine.source.DataSource;
import com.alipay.mobile.alertsentry.identity.UserIDSource;
import com.alipay.mobile.alertsentry.trace.Trace;
import com.alipay.mobile.alertsentry.trace.WatchDog;
import com.alipay.mobile.alertsentry.upload.LogUploader;

import java.util.List;

public class Engine {

    public Engine(MemoryCache traceCache, MemoryCache dogCache,
        MemoryCache journalCache, DataSource dataSource, LogConverter logConverter,
        DecisionMaker decisionMaker, LogUploader logUploader, UserIDSource userIDSource) {

    }

    public void beginTrace(Trace trace, String traceId) {

    }

    public void stopTrace(Trace trace) {

    }

    public void endTraceSuccess(Trace trace, String message) {

    }

    public void endTraceError(Trace trace, int code, String message) {

    }

    public void recordException(Trace trace, Throwable thread) {

    }

    /**
     * True only for a non-null trace whose traceId is neither null nor empty, since
     * TextUtils.isEmpty covers both cases. A trace from TraceFactory.produce has traceId "" and so
     * yields false.
     */
    private boolean isValidTrace(Trace trace) {
        return trace != null && !TextUtils.isEmpty(trace.traceId);
    }

    public void beginWatch(Trace trace, WatchDog watchDog) {

    }

    public void endWatch(Trace trace) {

    }

    public void deleteTopN(int count) {

    }

    public int retrieveCount() {
        // Reports zero stored records whatever the data source holds.
        return 0;
    }

    public void deleteTraceByExpires(long expires, DataSource.DeleteCallback callback) {

    }

    public void retrieveDataByTraceId(List<String> traceId, DataSource.LoadJournalsCallback callback) {

    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null, so callers must check the result before reading from it.
        return null;
    }

    public void deleteTracesByTraceId(List<String> traceId, DataSource.DeleteCallback callback) {

    }

    public String convert(List<Journal> journals) {
        // Yields an empty string for any journal list.
        return "";
    }

    public void upload(String log) {

    }


    private void saveJournal(Journal journal){

    }

    public void makeDecision() {

    }
}
