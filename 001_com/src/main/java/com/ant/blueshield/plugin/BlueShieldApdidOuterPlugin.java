/*
 * Resolves an API interface to a module object for the token and bridge services. A static table,
 * filled at class load, maps each supported interface to its implementation class. On first
 * request, getModule builds that class by reflection, passes this plugin to its constructor, and
 * keeps the instance in a per-plugin cache. initPlugin stores the manager, bridge and context that
 * the getters return.
 */
package com.ant.blueshield.plugin;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.CryptoBridge;
import com.alipay.alipaysecuritysdk.modules.core.Logger2;
import com.alipay.alipaysecuritysdk.modules.core.PluginManager;
import com.alipay.alipaysecuritysdk.modules.core.ApdidBridgeModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.ApdidTokenModuleImpl;
import com.ant.blueshield.apdid.outer.IApdidBridgeModule;
import com.ant.blueshield.apdid.outer.IApdidTokenModule;
import com.ant.blueshield.framework.IModule;
import com.ant.blueshield.framework.IPlugin;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BlueShieldApdidOuterPlugin implements IPlugin {

    /**
     * Shared by every instance of this plugin; getModule reads it to choose the class to build.
     */
    public static Map<Class<?>, Class<?>> moduleClassMap = new HashMap<Class<?>, Class<?>>();
    /**
     * Guards only module creation; cache hits are served without taking it.
     */
    public Object lock;
    public PluginManager pluginManager;
    public CryptoBridge invokeBridge;
    public Context context;
    public ConcurrentHashMap<Class<?>, IModule> moduleCache;

    /**
     * Returns the map's live key view, not a copy.
     */
    public static Set<Class<?>> getApiList() {
        return moduleClassMap.keySet();
    }

    public BlueShieldApdidOuterPlugin(){
        this.lock= new Object();
        this.pluginManager= null;
        this.invokeBridge= null;
        this.context= null;
        this.moduleCache= new ConcurrentHashMap<Class<?>, IModule>();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public CryptoBridge getInvokeBridge() {
        return this.invokeBridge;
    }

    /**
     * Always returns 0; until it is called, the three getters return null.
     */
    @Override
    public int initPlugin(PluginManager pluginManager, CryptoBridge invokeBridge, Context context) {
        this.pluginManager= pluginManager;
        this.invokeBridge= invokeBridge;
        this.context= context;
        return 0;
    }

    @Override
    public String getName() {
        return "apdid";
    }

    @Override
    public String getVersion() {
        return "10.0.0";
    }

    static {
        // Any interface not put here makes getModule fail with 102.
        moduleClassMap.put(IApdidTokenModule.class, ApdidTokenModuleImpl.class);
        moduleClassMap.put(IApdidBridgeModule.class, ApdidBridgeModuleImpl.class);
    }

    private static final String logTag = "SEC_SDK-rds";

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public IModule getModule(Class<?> apiClass) {
        // An error of 0 means success; 101 is a null apiClass, 102 an unmapped one, and 103 to 105
        // are reflection failures.
        IModule module = null;
        int error = 0;
        if (apiClass == null) {
            error = 101;
        } else {
            module = moduleCache.get(apiClass);
            if (module == null) {
                Class<?> clazz = moduleClassMap.get(apiClass);
                if (clazz == null) {
                    error = 102;
                } else {
                    // Rechecks under the lock so that two threads missing the cache together build
                    // only one instance; the later thread takes the cached one.
                    synchronized (lock) {
                        module = moduleCache.get(apiClass);
                        if (module == null) {
                            try {
                                Logger2.log(logTag, "create instance：" + apiClass.getName());
                                // getConstructor finds only a public constructor that takes
                                // exactly IPlugin; without one, the result is 105.
                                Constructor<?> constructor = clazz.getConstructor(IPlugin.class);
                                module = (IModule) constructor.newInstance(this);
                            } catch (InstantiationException e) {
                                error = 103;
                            } catch (IllegalAccessException e) {
                                error = 104;
                            } catch (InvocationTargetException e) {
                                error = 105;
                            } catch (NoSuchMethodException e) {
                                error = 105;
                            }
                            // Failed builds are not cached, so a later call tries again.
                            if (error == 0) {
                                Logger2.log(logTag, "create instance success：" + apiClass.getName());
                                moduleCache.put(apiClass, module);
                            }
                        }
                    }
                }
            }
        }
        // Errors are only logged and null is returned, so callers must check for null.
        if (error != 0) {
            Logger2.log(logTag, "get module instance failed：" + error);
        }
        return module;
    }
}
