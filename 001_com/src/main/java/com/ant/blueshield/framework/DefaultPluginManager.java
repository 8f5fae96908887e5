/*
 * Maps API interfaces to plugin classes and lazily creates, initializes and caches one plugin per
 * class. The constructor reads each listed plugin's static getApiList by reflection to fill
 * clazzMap; getModule resolves the plugin through getPlugin and then asks that plugin for the
 * module. Failures are logged with a BlueShieldErrorCode value and reach callers as a null return.
 */
package com.ant.blueshield.framework;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.CryptoBridgeProvider;
import com.alipay.alipaysecuritysdk.modules.core.Logger2;
import com.alipay.alipaysecuritysdk.modules.core.PluginManager;
import com.ant.blueshield.BlueShieldErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultPluginManager implements PluginManager {
    /**
     * Order matters when two plugins list the same API class, because the later entry's put
     * overwrites the earlier mapping.
     */
    private static final String[] PLUGIN_CLASS_NAMES = {
        "com.ant.blueshield.plugin.BlueShieldStxPlugin",
        "com.ant.blueshield.plugin.BlueShieldGatePlugin",
            "com.ant.blueshield.plugin.BlueShieldRdsPlugin",
            "com.ant.blueshield.plugin.BlueShieldApdidPlugin",
            "com.ant.blueshield.plugin.BlueShieldApdidOuterPlugin",
            "com.ant.blueshield.plugin.BlueShieldEdgePlugin"
    };
    private static volatile DefaultPluginManager instance = null;
    private static final Object LOCK = new Object();
    /**
     * Keyed by plugin class; it holds only plugins whose initPlugin returned 0.
     */
    private final ConcurrentHashMap<Class<?>, IPlugin> pluginCache =
            new ConcurrentHashMap<Class<?>, IPlugin>();
    private Context mContext = null;
    /**
     * Static, and written only by the constructor, which runs once per process through
     * getInstance.
     */
    private static final Map<Class<?>, Class<?>> clazzMap = new HashMap<Class<?>, Class<?>>();

    /**
     * The context is used only on the first call; later callers get the existing instance.
     */
    public static DefaultPluginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DefaultPluginManager.class) {
                if (instance == null) {
                    instance = new DefaultPluginManager(context);
                }
            }
        }
        return instance;
    }

    private DefaultPluginManager(Context context) {
        mContext = context.getApplicationContext();
        // 预加载Plugin到ApiClass的对应关系
        for (String pluginClsName : PLUGIN_CLASS_NAMES) {
            try {
                Class<?> pluginClz = Class.forName(pluginClsName);
                // getApiList must be static because invoke gets a null target; a missing class or
                // method is printed and that plugin is skipped, so its APIs stay unmapped and
                // later lookups for them return null.
                Set<Class<?>> apiClzSet = (Set<Class<?>>) pluginClz
                        .getMethod("getApiList").invoke(null);
                for(Class<?> apiClz: apiClzSet) {
                    clazzMap.put(apiClz, pluginClz);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IModule getModule(Class<?> apiClz) {
        int errorCode = BlueShieldErrorCode.ERROR_CODE_OK;
        IModule moduleInstance = null;
        // A null apiClz gives code 101; an unmapped API, or a plugin that returns no module for
        // it, gives 102.
        if (apiClz == null) {
            errorCode = BlueShieldErrorCode.MANAGER_ERROR_INTERFACE_NULL;
        } else {
            IPlugin plugin = getPlugin(apiClz);
            if(plugin != null) {
                moduleInstance = plugin.getModule(apiClz);
                if (moduleInstance == null) {
                    errorCode = BlueShieldErrorCode.MANAGER_ERROR_NOT_FIND_IMPL;
                }
            } else {
                errorCode = BlueShieldErrorCode.MANAGER_ERROR_NOT_FIND_IMPL;
            }
        }

        if (errorCode != BlueShieldErrorCode.ERROR_CODE_OK) {
            Logger2.log("SEC_SDK-ttm", "blueshield get plugin failed："  +errorCode);
        }
        return moduleInstance;
    }

    @Override
    public IPlugin getPlugin(Class<?> apiClz) {
        int errorCode = BlueShieldErrorCode.ERROR_CODE_OK;
        IPlugin pluginInstance = null;
        if (apiClz == null) {
            errorCode = BlueShieldErrorCode.MANAGER_ERROR_INTERFACE_NULL;
        } else {
            // The do-while(false) loop lets each failure break straight to the shared logging at
            // the end.
            do {
                Class<?> pluginClz = clazzMap.get(apiClz);
                if(pluginClz == null) {
                    errorCode = BlueShieldErrorCode.MANAGER_ERROR_NOT_FIND_IMPL;
                    break;
                }
                // Double-checked lookup: the unlocked get serves cached plugins, and the second
                // get under LOCK keeps two threads from creating and initializing the same plugin.
                pluginInstance = pluginCache.get(pluginClz);
                if (pluginInstance == null) {
                    synchronized (LOCK) {
                        pluginInstance = pluginCache.get(pluginClz);
                        if (pluginInstance == null) {
                            try {
                                Logger2.log("SEC_SDK-ttm", "blueshield create new plugin："+pluginClz.toString());
                                pluginInstance = (IPlugin) pluginClz.newInstance();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                                errorCode = BlueShieldErrorCode.MANAGER_ERROR_NEW_INSTANCE_FAILED;
                                break;
                            } catch (IllegalAccessException e) {
                                errorCode = BlueShieldErrorCode.MANAGER_ERROR_ILLEGAL_ACCESS;
                                break;
                            }
                            Logger2.log("SEC_SDK-ttm", "blueshield init plugin："+pluginClz.toString());
                            // The plugin receives this manager, the shared crypto bridge and the
                            // application context; a nonzero return drops the instance without
                            // caching it, so the next getPlugin call for that class builds and
                            // initializes a new one.
                            errorCode = pluginInstance.initPlugin(this, CryptoBridgeProvider.getInstance(), mContext);
                            if (errorCode != BlueShieldErrorCode.ERROR_CODE_OK) {
                                pluginInstance = null;
                                break;
                            } else {
                                pluginCache.put(pluginClz, pluginInstance);
                                Logger2.log("SEC_SDK-ttm", "blueshield init plugin success："+pluginClz.toString());
                            }
                        }
                    }
                }
            } while (false);
        }
        if (errorCode != BlueShieldErrorCode.ERROR_CODE_OK) {
            Logger2.log("SEC_SDK-ttm", "blueshield get plugin failed："+errorCode);
        }
        return pluginInstance;
    }
}
