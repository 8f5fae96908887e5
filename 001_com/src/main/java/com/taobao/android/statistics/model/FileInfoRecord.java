/*
 * Wraps a FileInfo with an operation label, and keeps in a static list every record whose FileInfo
 * was flagged as created from the UI thread.
 */
package com.taobao.android.statistics.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileInfoRecord {

    public final String operation;
    public final FileInfo fileInfo;
    public final long timestamp;

    private static final List<FileInfoRecord> openedFilesFromUIThread = new ArrayList<>(100);

    private FileInfoRecord(String operation, FileInfo fileInfo) {
        this.operation = operation;
        this.fileInfo = fileInfo;
        this.timestamp = fileInfo.timestamp;
    }

    public static List<FileInfoRecord> getOpenedFilesFromUIThread() {
        // A read-only view rather than a copy, so records added by later create calls show up
        // through it.
        return Collections.unmodifiableList(openedFilesFromUIThread);
    }

    public static FileInfoRecord create(String operation, FileInfo fileInfo) {
        final FileInfoRecord record = new FileInfoRecord(operation, fileInfo);
        // Other records are returned but never stored.
        if (fileInfo.isCreatedFromUIThread) {
            openedFilesFromUIThread.add(record);
        }

        return record;
    }
}
