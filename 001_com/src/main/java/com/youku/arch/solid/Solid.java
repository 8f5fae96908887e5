package com.youku.arch.solid;

import com.youku.arch.solid.execuror.DefaultExecutor;

import java.util.concurrent.Executor;

/**
 * The native library loader: runs its work on one background thread and holds its settings
 * ({@link Config}: whether downloaded groups load by themselves, where libraries are installed).
 */
public final class Solid {
    private static final Solid INSTANCE = new Solid();

    private volatile Executor executor;
    private volatile Config config = new Config();

    private Solid() {
    }

    public static Solid getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the loader's thread. */
    public void execute(Runnable task) {
        Executor e = executor;
        if (e == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new DefaultExecutor();
                }
                e = executor;
            }
        }
        e.execute(task);
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config != null ? config : new Config();
    }

    /** The loader's settings. */
    public static final class Config {
        private boolean autoLoadEnabled = true;
        private String libInstallPath = "";

        /** Whether a group loads its libraries as soon as it is downloaded. */
        public boolean isAutoLoadEnabled() {
            return autoLoadEnabled;
        }

        public Config setAutoLoadEnabled(boolean enabled) {
            this.autoLoadEnabled = enabled;
            return this;
        }

        /** The folder the libraries are installed into. */
        public String getLibInstallPath() {
            return libInstallPath;
        }

        public Config setLibInstallPath(String path) {
            this.libInstallPath = path == null ? "" : path;
            return this;
        }
    }
}
