/*
 * Plugin contract used by DefaultPluginManager: initPlugin must return 0 for the plugin to be
 * cached, after which getModule serves its API classes.
 */
package com.ant.blueshield.framework;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.CryptoBridge;
import com.alipay.alipaysecuritysdk.modules.core.PluginManager;

public interface IPlugin {
    int initPlugin(PluginManager pluginManager, CryptoBridge cryptoBridge, Context context);
    IModule getModule(Class<?> apiClz);
    Context getContext();
    PluginManager getPluginManager();
    CryptoBridge getInvokeBridge();
    String getName();
    String getVersion();
}
