package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

/** The device id (apdid) kept in the app's private preferences "apdid_store". */
public final class ApdidStore {
    static final String FILE = "apdid_store";

    private ApdidStore() {
    }

    /** The stored record, or null when no apdid was ever stored. */
    public static ApdidRecord getRecord(Context ctx) {
        return read(ctx, FILE, new ApdidRecord());
    }

    /** Fills record from the preferences file, or gives null when it holds no apdid. */
    static <T extends ApdidRecord> T read(Context ctx, String file, T record) {
        String apdid = StorageHelper.getString(ctx, file, "apdid", null);
        if (apdid == null) {
            return null;
        }
        record.apdid = apdid;
        record.lastTimeApdidGenerated = StorageHelper.getString(ctx, file, "lastTimeApdidGenerated", "");
        return record;
    }
}
