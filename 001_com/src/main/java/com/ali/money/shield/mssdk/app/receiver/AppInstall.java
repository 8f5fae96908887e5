/*
 * Runs a device risk check when the broadcast arrives and passes any non-null result to the
 * callback registered on this receiver instance. With no callback registered, the result is
 * dropped.
 */
package com.ali.money.shield.mssdk.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.money.shield.mssdk.app.api.AppCheckResult;
import com.ali.money.shield.mssdk.app.impl.AppCheckImpl;
import com.ali.money.shield.mssdk.util.LogUtil;

public class AppInstall extends BroadcastReceiver {

    private IAppChangeReceiverCallback mCheckResultCallback;

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.logInfo("MS-SDK", "appinstall--->");
        // onReceive returns at once, and the blocking check, given 5000 ms, runs on a new thread
        // instead of the broadcast dispatch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppCheckResult result = AppCheckImpl.getInstance(context).checkDeviceRisk(context, 5000L);
                if (mCheckResultCallback != null && result != null) {
                    mCheckResultCallback.onAppInstallCheckResult(result);
                }
            }
        }).start();

    }

    public void registerResultCallback(IAppChangeReceiverCallback callback) {
        this.mCheckResultCallback = callback;
    }

}
