package com.taobao.quatavio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Registered by the scan screen (through LocalBroadcastManager) for the scan-login checker
 * broadcast "com.taobao.quatavio.scancode.login.CheckerBroadcast". It keeps the extras of the last
 * broadcast it received, so the screen can read the login check's answer.
 */
public class QrScanReceiver extends BroadcastReceiver {

    private Bundle lastResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastResult = intent == null || intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
    }

    /** The extras of the last broadcast received, or null before the first one. */
    public Bundle getLastResult() {
        return lastResult;
    }
}
