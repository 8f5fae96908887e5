package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

/** The backup copy of the device id (apdid), kept in the app's private preferences "apdid_store_backup". */
public final class ApdidBackupStore {
    static final String FILE = "apdid_store_backup";

    private ApdidBackupStore() {
    }

    /** The stored backup record, or null when no apdid was ever stored. */
    public static ApdidBackupRecord getRecord(Context ctx) {
        return ApdidStore.read(ctx, FILE, new ApdidBackupRecord());
    }
}
