/*
 * DataSource that stores nothing: save, delete and load calls return without invoking their
 * callbacks, the count is always zero and query returns null.
 */
package com.alipay.mobile.alertsentry.engine.source;

import android.database.Cursor;

import com.alipay.mobile.alertsentry.engine.model.Journal;

import java.util.List;

public class DefaultDataSource implements DataSource {
    /**
     * The callback is never called, so neither success nor error is reported.
     */
    @Override
    public void saveJournal(Journal journal, SaveCallback callback) {

    }

    @Override
    public void deleteTopN(int count) {

    }

    @Override
    public int retrieveDataCount() {
        return 0;
    }

    @Override
    public void deleteDataByExpires(long expires, DeleteCallback callback) {

    }

    @Override
    public void deleteDataByTraceId(List<String> traceId, DeleteCallback callback) {

    }

    @Override
    public void retrieveDataByTraceId(List<String> traceId, LoadJournalsCallback callback) {

    }

    /**
     * Callers receive null here rather than an empty Cursor.
     */
    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
