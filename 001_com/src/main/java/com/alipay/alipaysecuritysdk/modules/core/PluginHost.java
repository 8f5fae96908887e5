/*
 * Contract giving access to an Android context, RpcConfig settings, an app key, a debug flag and a
 * TaskExecutor2.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;

public interface PluginHost {

    Context getContext();

    RpcConfig getSettings();

    String getAppKey();

    boolean isDebug();

    TaskExecutor2 getApdidClient();
}
