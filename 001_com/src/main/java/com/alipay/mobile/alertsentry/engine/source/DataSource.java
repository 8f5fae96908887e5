/*
 * Contract for persisting Journal records and for removing or reading them by trace ids, age or
 * count. Save, delete and load results come back through the three nested callback interfaces,
 * while the count and query methods return their results directly.
 */
package com.alipay.mobile.alertsentry.engine.source;

import android.database.Cursor;

import com.alipay.mobile.alertsentry.engine.model.Journal;

import java.util.List;

public interface DataSource {
    interface LoadJournalsCallback {
        void onJournalsLoaded(List<Journal> journals);
    }

    interface SaveCallback {
        void onDataSaveSuccess();
        void onDataSaveError(Exception e);
    }

    interface DeleteCallback{
        /**
         * rowsAffected is the number of records the delete removed.
         */
        void onDataDeleted(int rowsAffected);
    }

    void saveJournal(Journal journal, SaveCallback callback);

    void deleteTopN(int count);

    void deleteDataByExpires(long expires, DeleteCallback callback);

    void deleteDataByTraceId(List<String> traceId, DeleteCallback callback);

    void retrieveDataByTraceId(List<String> traceId, LoadJournalsCallback callback);

    Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) ;

    int retrieveDataCount();
}
