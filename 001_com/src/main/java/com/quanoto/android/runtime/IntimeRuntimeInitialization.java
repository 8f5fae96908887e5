/*
 * Lazily creates one process-wide initializer whose init hands a default environment value and a
 * map of per-version value adapters to EnvironmentSwitcher. InitParams collects both through
 * chained setters before init reads them once.
 */
package com.quanoto.android.runtime;

import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntimeRuntimeInitialization {

    private volatile static IntimeRuntimeInitialization instance;

    private volatile static boolean isInit;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check stops two threads from each constructing one.
     */
    public static IntimeRuntimeInitialization getInstance() {
        if (instance == null) {
            synchronized (IntimeRuntimeInitialization.class) {
                if (instance == null) {
                    instance = new IntimeRuntimeInitialization();
                }
            }
        }
        return instance;
    }

    public void init() {
        this.init(new InitParams());
    }

    public void init(InitParams params) {
        if (params == null) {
            throw new IllegalArgumentException("initParams not be null!");
        }
        // After the first successful call sets isInit, every later init throws, even with
        // different params.
        if (isInit) {
            throw new IllegalArgumentException("不要重复初始化");
        }
        isInit = true;
        EnvironmentSwitcher.initEnv(params.defaultEnv.getValue());
        EnvironmentSwitcher.registerEnvValueAdapter(params.envValueAdapters);
    }


    public static class InitParams {

        Map<String, EnvironmentSwitcher.IEnvValueAdapter> envValueAdapters = new ConcurrentHashMap<>();

        EnvironmentSwitcher.EnvType defaultEnv = EnvironmentSwitcher.EnvType.OnLINE;

        /**
         * Null adapters are skipped silently; a null version key would make ConcurrentHashMap
         * throw NullPointerException.
         */
        InitParams registerEnvValueAdapter(String version,
                                           EnvironmentSwitcher.IEnvValueAdapter adapter) {
            if (adapter != null) {
                this.envValueAdapters.put(version, adapter);
            }
            return this;
        }

        /**
         * Passing null here makes init fail with NullPointerException when it calls getValue.
         */
        InitParams setDefaultEnv(EnvironmentSwitcher.EnvType defaultEnv) {
            this.defaultEnv = defaultEnv;
            return this;
        }
    }
}
