package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

/** The device id (apdid) kept in the app's private preferences "apdid_store". */
public final class ApdidStore {
    static final String FILE = "apdid_store";

    private ApdidStore() {
    }

    /** The stored record, or null when no apdid was ever stored. */
    public static ApdidRecord getRecord(Context ctx) {
        String apdid = StorageHelper.getString(ctx, FILE, "apdid", null);
        if (apdid == null) {
            return null;
        }
        ApdidRecord record = new ApdidRecord();
        record.apdid = apdid;
        record.lastTimeApdidGenerated = StorageHelper.getString(ctx, FILE, "lastTimeApdidGenerated", "");
        return record;
    }
}
