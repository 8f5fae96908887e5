package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

/** The backup copy of the device id (apdid), kept in the app's private preferences "apdid_store_backup". */
public final class ApdidBackupStore {
    static final String FILE = "apdid_store_backup";

    private ApdidBackupStore() {
    }

    /** The stored backup record, or null when no apdid was ever stored. */
    public static ApdidBackupRecord getRecord(Context ctx) {
        String apdid = StorageHelper.getString(ctx, FILE, "apdid", null);
        if (apdid == null) {
            return null;
        }
        ApdidBackupRecord record = new ApdidBackupRecord();
        record.apdid = apdid;
        record.lastTimeApdidGenerated = StorageHelper.getString(ctx, FILE, "lastTimeApdidGenerated", "");
        return record;
    }
}
