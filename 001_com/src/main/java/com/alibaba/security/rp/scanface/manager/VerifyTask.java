/*
 * Starts one verification on whatever thread runs it by fetching the device info, which
 * RPVerifyMananger then passes on toward the start request.
 */
package com.alibaba.security.rp.scanface.manager;

import android.content.Context;

import com.alibaba.security.rp.scanface.AuditResultCallback;

/** One verification, run off the main thread: it starts by collecting the device facts. */
class VerifyTask implements Runnable {
    private final Context context;
    private final String verifyToken;
    private final String localModelPath;
    private final AuditResultCallback callback;

    VerifyTask(Context context, String verifyToken, String localModelPath, AuditResultCallback callback) {
        this.context = context;
        this.verifyToken = verifyToken;
        this.localModelPath = localModelPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Set before fetching; DeviceInfoCallback sets it back to false once the start request
        // returns.
        RPVerifyMananger.isVerifying = true;
        RPVerifyMananger.fetchDeviceInfo(context, verifyToken, localModelPath, callback);
    }
}
