package com.youku.arch.solid;

import com.youku.arch.solid.execuror.DefaultExecutor;

import java.util.concurrent.Executor;

/**
 * The native library loader: runs its work on one background thread and holds its settings
 * ({@link SolidConfig}: whether downloaded groups load by themselves, where libraries are installed).
 */
public final class Solid {
    private static final Solid INSTANCE = new Solid();

    private volatile Executor executor;
    private volatile SolidConfig config = new SolidConfig();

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

    public SolidConfig getConfig() {
        return config;
    }

    /** Takes the loader's settings (null: the defaults). */
    public void init(SolidConfig config) {
        this.config = config != null ? config : new SolidConfig();
    }

    /**
     * Starts the loader with its settings: the library service learns the application (so libraries
     * packed with the app count as downloaded) and the install and unpack folders are made.
     */
    public void start() {
        final SolidConfig c = config;
        if (c.getApplication() != null) {
            SolidServer.init(c.getApplication());
        }
        execute(new Runnable() {
            @Override
            public void run() {
                mkdirs(c.getLibInstallPath());
                mkdirs(c.getCachePath());
            }
        });
    }

    private static void mkdirs(String path) {
        if (path != null && !path.isEmpty()) {
            new java.io.File(path).mkdirs();
        }
    }
}
