/*
 * Keeps one process-wide customizer provider, chosen by the scene key of the current parameters,
 * plus a default provider that serves as a fallback. setTaopaiParameters first works out whether
 * the scene key changed. On a change it releases both providers and stores the new parameters. It
 * then looks the key up in the registration table, falling back to the "default" entry, builds the
 * class by reflection, and loads it together with a fresh DefaultCustomizerProvider. getCustomizer
 * asks the current provider first and the default one second. A ReentrantLock guards the provider
 * swap and the lookups.
 */
package com.taobao.taopai.custom;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用途：全局的配置管理器。
 */
public final class CustomManager {

    /**
     * Key under which the built-in default provider class is registered; it is also the fallback
     * when the scene key has no entry of its own.
     */
    private static final String DEFAULT = "default";

    /**
     * Created lazily inside getInstance under the class monitor.
     */
    private static CustomManager mInstance;

    /**
     * Held by doCustomizerProviderLoaded, isNeedToLoadCustomizerProvider, getCustomizer and
     * getResourceId while they read or replace the provider fields and parameters.
     */
    private final ReentrantLock mLock =
            new ReentrantLock();
    /**
     * Scene key to fully qualified provider class name; putting the same key again replaces the
     * earlier class name.
     */
    private final HashMap<String, String> mCustomizerProviderClassTable =
            new HashMap<>();

    /**
     * Parameters from the latest setTaopaiParameters call; their scene key is compared with the
     * next call's key to decide whether to reload.
     */
    private TaopaiParams mTaopaiParameters;

    /**
     * Provider built from the table for the current scene; getCustomizer consults it first.
     */
    private AbstractCustomizerProvider mCustomizerProvider;
    /**
     * Fallback provider; getCustomizer consults it when the scene provider returns no customizer
     * for a feature.
     */
    private AbstractCustomizerProvider mDefaultCustomizerProvider;

    private CustomManager() {
        // Registering the default here guarantees that loadCustomizerProviderFromTable finds a
        // class for keys that were never registered.
        registerCustomizerProvider(DEFAULT,
                "com.taobao.taopai.custom.imp.defaultCustom.DefaultCustomizerProvider");
    }

    /*
     * 用途：单例的获得方法
     */
    public static CustomManager getInstance() {
        // Both the null check and the creation happen under the class monitor, so concurrent first
        // calls share a single instance.
        synchronized (CustomManager.class) {
            if (mInstance == null) {
                mInstance = new CustomManager();
            }
        }
        return mInstance;
    }

    /*
     * 用途：Customizer提供者加载后的处理
     * 参数：provider Customizer提供者
     */
    private void doCustomizerProviderLoaded(AbstractCustomizerProvider provider) {
        mLock.lock();
        try {
            mCustomizerProvider = provider;

            // Parameters are set before load() so that the provider's onLoaded hook can already
            // read them.
            mCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            mCustomizerProvider.load();

            // Any earlier default provider is released before it is replaced, so at most one
            // default provider stays loaded.
            if (mDefaultCustomizerProvider != null) {
                mDefaultCustomizerProvider.release();
            }
            mDefaultCustomizerProvider = new DefaultCustomizerProvider();
            mDefaultCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            mDefaultCustomizerProvider.load();
        } finally {
            mLock.unlock();
        }
    }

    /*
     * 用途：获得Customizer提供者的key
     * 参数：参数
     * 返回：Customizer提供者的key
     */
    private static String getCustomizerProviderKey(TaopaiParams params) {
        // The extension scene wins when it is non-empty; for example, extensionScene "" with
        // bizScene "x" gives "x", and null params give "".
        return params == null ? "" :
                (TextUtils.isEmpty(params.extensionScene) ?
                        params.bizScene : params.extensionScene);
    }

    /*
     * 用途：判断是否需要初始化Customizer提供者
     * 参数：params 参数
     * 返回：true 需要初始化，false 不需要初始化
     */
    private boolean isNeedToLoadCustomizerProvider(TaopaiParams params) {
        mLock.lock();
        try {
            // Empty keys never count as equal, so two null parameter sets still register as a
            // change: "" and "" give res true.
            boolean res = !isStringEqual(getCustomizerProviderKey(params),
                    getCustomizerProviderKey(mTaopaiParameters));

            // On a key change both providers are released and cleared before any reload.
            if (res) {
                if (mCustomizerProvider != null) {
                    mCustomizerProvider.release();
                    mCustomizerProvider = null;
                }
                if (mDefaultCustomizerProvider != null) {
                    mDefaultCustomizerProvider.release();
                    mDefaultCustomizerProvider = null;
                }
                // Null params tear the providers down but report that nothing needs loading.
                res = params != null;
            }
            return res;
        } finally {
            // Runs in finally, so the new parameters are stored whether or not the key changed;
            // loadCustomizerProviderFromTable relies on this stored value.
            mTaopaiParameters = params;
            mLock.unlock();
        }
    }

    /*
     * 用途：比较两个字符串的内容是否相同（null或空串视为不同）
     * 参数：str1 字符串1
     *      str2 字符串2
     * 返回：相同返回true，否则返回false
     */
    private static boolean isStringEqual(String str1, String str2) {
        // Both strings must be non-null and non-empty before their contents are compared.
        return (str1 != null && str2 != null)
                && (str1.length() != 0 && str2.length() != 0)
                && str1.equals(str2);
    }

    /*
     * 用途：从Customizer表中加载当前类别的Customizer提供者
     * 返回：Customizer提供者
     */
    private AbstractCustomizerProvider loadCustomizerProviderFromTable() {
        // Reads the parameters that isNeedToLoadCustomizerProvider has just stored.
        String key = getCustomizerProviderKey(mTaopaiParameters);
        if (!mCustomizerProviderClassTable.containsKey(key)) {
            key = DEFAULT;
        }

        String classPath = mCustomizerProviderClassTable.get(key);
        ClassLoader clsLoader = CustomManager.class.getClassLoader();
        if (clsLoader != null) {
            try {
                // newInstance needs an accessible no-argument constructor; an object that is not
                // an AbstractCustomizerProvider is dropped, and null is returned.
                Object instance = clsLoader.loadClass(classPath).newInstance();
                if (instance != null && instance instanceof AbstractCustomizerProvider) {
                    return (AbstractCustomizerProvider) instance;
                }
            } catch (ClassNotFoundException e) {
                // Each reflection failure is printed and falls through to the null return.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /*
     * 用途：销毁Customizer
     */
    public void destroyCustomizer() {
        // Only the scene provider is released; the default provider stays loaded, so getCustomizer
        // still falls back to it.
        if (mCustomizerProvider != null) {
            mCustomizerProvider.release();
            mCustomizerProvider = null;
        }
    }

    /*
     * 用途：获得指定功能的定制器（如果定制器提供者没有提供该功能的定制器，那么使用默认的定制器）。
     * 参数：1. targetFeature - 指定功能类型
     * 返回：定制器对象
     */
    public final TaopaiCustomizer getCustomizer(@TaopaiCustomizer.CustomFeature int targetFeature) {
        mLock.lock();
        try {
            TaopaiCustomizer customizer = null;
            // The fallback is decided per feature: the default provider is consulted only for
            // features the scene provider returns null for.
            if (mCustomizerProvider != null) {
                customizer = mCustomizerProvider.getCustomizer(targetFeature);
            }

            if (customizer == null && mDefaultCustomizerProvider != null) {
                customizer = mDefaultCustomizerProvider.getCustomizer(targetFeature);
            }
            return customizer;
        } finally {
            mLock.unlock();
        }

    }

    /*
     * 用途：获得资源ID
     * 参数：name
     * 返回：资源ID，没有Customizer提供者时返回INVALIED_RESID
     */
    public int getResourceId(String name) {
        mLock.lock();
        try {
            // The default provider is not consulted here; without a scene provider the sentinel
            // value comes back.
            if (mCustomizerProvider == null) {
                return AbstractCustomizerProvider.INVALIED_RESID;
            }
            return mCustomizerProvider.getResourceId(name);
        } finally {
            mLock.unlock();
        }
    }

    /*
     * 用途：注册Customizer提供者
     * 参数：key - Customizer提供者名称，
     *     className - Customizer提供者类名。
     */
    public void registerCustomizerProvider(String key, String className) {
        // A new mapping takes effect at the next reload triggered through setTaopaiParameters.
        mCustomizerProviderClassTable.put(key, className);
    }

    private static final class LoadCustomizerProviderTask extends AsyncTask<CustomManager, Void, Void> {

        @Override
        protected Void doInBackground(CustomManager... objects) {
            return null;
        }

    }

    /*
     * 用途：设置淘拍参数
     * 参数：params 淘拍参数
     */
    public final void setTaopaiParameters(TaopaiParams params) {
        // This call also stores params as the current parameters.
        boolean loadProvider = isNeedToLoadCustomizerProvider(params);
        // Only an unchanged key with a live provider takes this short path, which pushes the new
        // parameters to both providers. After destroyCustomizer, or after a key change, execution
        // falls through and reloads. Null params also reach the reload, with key "" resolving to
        // the default class.
        if (!loadProvider && mCustomizerProvider != null) {
            if (mCustomizerProvider != null) {
                mCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            }
            if (mDefaultCustomizerProvider != null) {
                mDefaultCustomizerProvider.setTaopaiParameters(mTaopaiParameters);
            }
            return;
        }
        AbstractCustomizerProvider provider = loadCustomizerProviderFromTable();
        if (provider != null) {
            doCustomizerProviderLoaded(provider);
            return;
        }
        // When reflection produces no provider, an AsyncTask is started with this manager as its
        // argument instead.
        new LoadCustomizerProviderTask().execute(this);
    }
}
