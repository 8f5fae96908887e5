package com.ali.money.shield.mssdk.app.receiver;

import com.ali.money.shield.mssdk.app.api.AppCheckResult;

/** Hears the risk check that an app install started. */
public interface IAppChangeReceiverCallback {
    void onAppInstallCheckResult(AppCheckResult result);
}
