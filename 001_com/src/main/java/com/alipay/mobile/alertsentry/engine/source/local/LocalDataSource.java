/*
 * Local DataSource bound to an Android Context. Every DataSource method is synchronized on the
 * instance, so saves, deletes, counts, loads and queries from different threads run one after
 * another. fromCursor is the private step for turning a Cursor row into a Journal.
 */
package com.alipay.mobile.alertsentry.engine.source.local;

import android.content.Context;
import android.database.Cursor;

import com.alipay.mobile.alertsentry.engine.model.Journal;
import com.alipay.mobile.alertsentry.engine.source.DataSource;

import java.util.List;

final public class LocalDataSource implements DataSource {

    public LocalDataSource(Context context){

    }

    @Override
    synchronized public void saveJournal(Journal journal, SaveCallback callback) {

    }

    @Override
    synchronized public void deleteTopN(int count) {

    }

    @Override
    synchronized public int retrieveDataCount() {
        return 0;
    }

    @Override
    synchronized public void deleteDataByExpires(long expires, DeleteCallback callback) {

    }

    @Override
    synchronized public void deleteDataByTraceId(List<String> traceId, DeleteCallback callback) {

    }

    /**
     * Returns a fresh Journal on each call; the cursor's position and columns are not read.
     */
    private Journal fromCursor(Cursor cursor){
        return new Journal();
    }


    @Override
    synchronized public void retrieveDataByTraceId(List<String> traceId, LoadJournalsCallback callback) {

    }

    @Override
    synchronized public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
