/*
 * Serves the twelve crypto, token, signature, storage and engine API interfaces mapped in its
 * static table, building one module lazily per interface per plugin object. getModule checks
 * moduleCache first, then builds the mapped class under the lock through its IPlugin constructor
 * and caches it on success. Every failure becomes a numeric code, is logged, and is returned as
 * null. initPlugin only stores the values that the getters hand back.
 */
package com.ant.blueshield.plugin;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.StaticCryptoImpl;
import com.alipay.alipaysecuritysdk.modules.core.StaticStoreModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.TeeStoreModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.TeeTokenModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.TrustedEngineModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.TrustedSignatureModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.Logger2;
import com.alipay.alipaysecuritysdk.modules.core.CryptoBridge;
import com.alipay.alipaysecuritysdk.modules.core.PluginManager;
import com.alipay.alipaysecuritysdk.modules.core.DynamicCryptoModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.EnvelopeCryptoModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.ModelProtectModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.OtpModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.SignatureModuleImpl;
import com.alipay.alipaysecuritysdk.modules.core.SafeTokenModuleImpl;
import com.ant.blueshield.framework.IModule;
import com.ant.blueshield.framework.IPlugin;
import com.ant.blueshield.stx.IDynamicCryptoModule;
import com.ant.blueshield.stx.IEnvelopeCryptoModule;
import com.ant.blueshield.stx.IModelProtectModule;
import com.ant.blueshield.stx.ISafeOtpModule;
import com.ant.blueshield.stx.ISafeSignatureModule;
import com.ant.blueshield.stx.ISafeTokenModule;
import com.ant.blueshield.stx.IStaticCryptoModule;
import com.ant.blueshield.stx.IStaticStoreModule;
import com.ant.blueshield.stx.ITeeStoreModule;
import com.ant.blueshield.stx.ITeeTokenModule;
import com.ant.blueshield.stx.ITrustedEngineModule;
import com.ant.blueshield.stx.ITrustedSignatureModule;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BlueShieldStxPlugin implements IPlugin {
    /**
     * Public and static, so entries added elsewhere at runtime are also seen by getModule on every
     * instance.
     */
    public static Map<Class<?>, Class<?>> moduleClassMap = new HashMap<Class<?>, Class<?>>();
    public Object lock;
    public PluginManager pluginManager;
    public CryptoBridge invokeBridge;
    public Context context;
    /**
     * Per-instance, so a second plugin object builds its own module instances.
     */
    public ConcurrentHashMap<Class<?>, IModule> moduleCache;

    /**
     * Lists the interfaces getModule can serve, as a live view of the map's keys.
     */
    public static Set<Class<?>> getApiList() { return moduleClassMap.keySet(); }

    public BlueShieldStxPlugin()  {
        this.lock = new Object();
        this.pluginManager = null;
        this.invokeBridge = null;
        this.context = null;
        this.moduleCache = new ConcurrentHashMap<Class<?>, IModule>();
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
     * Stores the values without checking for null and always reports 0.
     */
    @Override
    public int initPlugin(PluginManager pluginManager, CryptoBridge invokeBridge, Context context) {
        this.pluginManager = pluginManager;
        this.invokeBridge = invokeBridge;
        this.context = context;
        return 0;
    }

    @Override
    public String getName() {
        return "stx";
    }
    @Override
    public String getVersion() {
        return "10.0.0";
    }
    static {
        // Keys are what callers pass to getModule; each value needs a public constructor taking
        // IPlugin and must implement IModule.
        moduleClassMap.put(IEnvelopeCryptoModule.class, EnvelopeCryptoModuleImpl.class);
        moduleClassMap.put(IDynamicCryptoModule.class, DynamicCryptoModuleImpl.class);
        moduleClassMap.put(ISafeOtpModule.class, OtpModuleImpl.class);
        moduleClassMap.put(ISafeSignatureModule.class, SignatureModuleImpl.class);
        moduleClassMap.put(IStaticCryptoModule.class, StaticCryptoImpl.class);
        moduleClassMap.put(IModelProtectModule.class, ModelProtectModuleImpl.class);
        moduleClassMap.put(ISafeTokenModule.class, SafeTokenModuleImpl.class);
        moduleClassMap.put(ITrustedSignatureModule.class, TrustedSignatureModuleImpl.class);
        moduleClassMap.put(ITrustedEngineModule.class, TrustedEngineModuleImpl.class);
        moduleClassMap.put(IStaticStoreModule.class, StaticStoreModuleImpl.class);
        moduleClassMap.put(ITeeStoreModule.class, TeeStoreModuleImpl.class);
        moduleClassMap.put(ITeeTokenModule.class, TeeTokenModuleImpl.class);
    }
    /**
     * Differs from the apdid plugin's tag, so the two plugins' log lines can be told apart.
     */
    private static final String logTag = "SEC_SDK-stx";
    @Override
    public PluginManager getPluginManager() {
        return this.pluginManager;
    }
    @Override
    public IModule getModule(Class<?> apiClass) {
        // Example: the first getModule(ISafeOtpModule.class) misses the cache, finds
        // OtpModuleImpl, builds it under the lock and caches it; later calls return that same
        // object from the first lookup. getModule(null) logs 101 and returns null.
        IModule module = null;
        int error = 0;
        if(apiClass == null) {
            error = 101;
        } else {
            module = this.moduleCache.get(apiClass);
            if(module == null) {
                // Raw Class, so the built object is cast to IModule by hand below.
                Class clazz = moduleClassMap.get(apiClass);
                if(clazz == null) {
                    error = 102;
                } else {
                    // The second lookup inside the lock stops two racing threads from each
                    // building and caching an instance.
                    synchronized (this.lock) {
                        module = this.moduleCache.get(apiClass);
                        if(module == null) {
                            try {
                                Logger2.log(logTag, "create instance：" + apiClass.getName());
                                // An exception thrown by the implementation's constructor arrives
                                // as InvocationTargetException and becomes 105; a
                                // ClassCastException from the cast is not caught and leaves
                                // getModule.
                                module = (IModule)clazz.getConstructor(IPlugin.class).newInstance(this);
                            } catch(InstantiationException e) {
                                error = 103;
                            } catch(IllegalAccessException e) {
                                error = 104;
                            } catch(InvocationTargetException e) {
                                error = 105;
                            } catch(NoSuchMethodException e) {
                                error = 105;
                            }

                            // Only success is cached; after any failure, module is still null and
                            // the next call retries.
                            if(error == 0) {
                                Logger2.log(logTag, "create instance success：" + apiClass.getName());
                                this.moduleCache.put(apiClass, module);
                            }
                        }
                    }
                }
            }
        }
        // The code is only logged; the caller gets null and no exception.
        if(error != 0) {
            Logger2.log(logTag, "get module instance failed：" + error);
        }

        return module;
    }


}
