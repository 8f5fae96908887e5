package com.alipay.alipaysecuritysdk.modules.core;

import com.ant.blueshield.framework.IModule;
import com.ant.blueshield.framework.IPlugin;

/** Finds the security plugin (and its module) that serves an API interface; null when none does. */
public interface PluginManager {
    IModule getModule(Class<?> apiClz);

    IPlugin getPlugin(Class<?> apiClz);
}
