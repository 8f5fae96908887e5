/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.appfram.storage.DefaultWXStorage;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Weex engine: keeps the app's adapters, options, services and the registry of its modules and
 * components. There is no JS engine, so pages never render (see {@link WXSDKInstance}).
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, IFComponentHolder> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, String> SERVICES = new ConcurrentHashMap<>();
    private static final Map<String, String> CUSTOM_OPTIONS = new ConcurrentHashMap<>();
    private static volatile InitConfig sConfig;
    private static volatile IActivityNavBarSetter sNavBarSetter;
    private static IWXStorageAdapter sDefaultStorage;

    /** A module that frees what it holds when its page goes. */
    public abstract static class DestroyableModule extends WXModule implements Destroyable {
    }

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sConfig = config;
    }

    public static void addCustomOptions(String key, String value) {
        if (key != null && value != null) {
            CUSTOM_OPTIONS.put(key, value);
        }
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        return registerModule(name, moduleClass, false);
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass, boolean global)
            throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module " + name + " has no name or class");
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    /** The module class registered under the name, or null. */
    public static Class<? extends WXModule> getModuleClass(String name) {
        return name == null ? null : MODULES.get(name);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, true);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree)
            throws WXException {
        if (clazz == null) {
            throw new WXException("component " + type + " has no class");
        }
        return registerComponent(new SimpleComponentHolder(clazz), appendTree, type);
    }

    public static boolean registerComponent(IFComponentHolder holder, boolean appendTree, String... types)
            throws WXException {
        if (holder == null || types == null || types.length == 0) {
            throw new WXException("component has no holder or name");
        }
        for (String type : types) {
            if (type == null) {
                throw new WXException("component has no name");
            }
            COMPONENTS.put(type, holder);
        }
        return true;
    }

    /** The holder of the component registered under the type, or null. */
    public static IFComponentHolder getComponentHolder(String type) {
        return type == null ? null : COMPONENTS.get(type);
    }

    /** Keeps a JS service script (never run: there is no JS engine). */
    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        if (name == null || serviceScript == null) {
            return false;
        }
        SERVICES.put(name, serviceScript);
        return true;
    }

    /** Restarts the JS framework: there is none, so nothing happens. */
    public static void reload() {
    }

    public static IWXHttpAdapter getIWXHttpAdapter() {
        InitConfig config = sConfig;
        return config == null ? null : config.getHttpAdapter();
    }

    /** The app's storage adapter, or shared-preferences storage when it gave none. */
    public static synchronized IWXStorageAdapter getIWXStorageAdapter() {
        InitConfig config = sConfig;
        if (config != null && config.getStorageAdapter() != null) {
            return config.getStorageAdapter();
        }
        if (sDefaultStorage == null && WXEnvironment.getApplication() != null) {
            sDefaultStorage = new DefaultWXStorage(WXEnvironment.getApplication());
        }
        return sDefaultStorage;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return sNavBarSetter;
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        sNavBarSetter = setter;
    }
}
