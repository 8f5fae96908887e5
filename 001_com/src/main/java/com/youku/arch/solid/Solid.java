package com.youku.arch.solid;

import com.youku.arch.solid.download.DownloadItem;
import com.youku.arch.solid.download.DownloadTask;
import com.youku.arch.solid.execuror.DefaultExecutor;
import com.youku.arch.solid.log.SLog;
import com.youku.arch.solid.monitor.SolidMonitor;
import com.youku.arch.solid.processor.DefaultZipProcessor;
import com.youku.arch.solid.processor.ISoProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The native library loader: runs its work on one background thread and holds its settings
 * ({@link SolidConfig}: whether downloaded groups load by themselves, where libraries are installed).
 */
public final class Solid {
    private static final Solid INSTANCE = new Solid();

    private volatile Executor executor;
    private volatile SolidConfig config = new SolidConfig();
    private final SolidMonitor monitor = new SolidMonitor();
    private final Map<String, SoInfoWrapper> soInfos = new ConcurrentHashMap<>();
    private final Map<String, ISoProcessor> processors = new ConcurrentHashMap<>();

    private Solid() {
        ISoProcessor zip = new DefaultZipProcessor();
        processors.put(zip.getMethodId(), zip);
    }

    public SolidMonitor getMonitor() {
        return monitor;
    }

    /** The processors by method id (the zip processor is always there). */
    public Map<String, ISoProcessor> getProcessors() {
        return processors;
    }

    /** Adds a library of the config, found by its file name (libxxx.so). */
    public void addSoInfo(SoInfoWrapper soInfo) {
        soInfos.put(soInfo.getSoFileName(), soInfo);
    }

    /** The library of the config with this file name, or null. */
    public SoInfoWrapper getSoInfo(String soName) {
        return soName == null ? null : soInfos.get(soName);
    }

    /**
     * Starts a download run. The downloader stand-in fetches nothing, so each library the run asks
     * for ends as {@link Status#DOWNLOAD_FAIL}.
     */
    public void startDownload(String bizName, boolean auto, DownloadTask task) {
        for (DownloadItem item : task.getItems()) {
            SLog.log("download", bizName + ": " + item.getName() + " not fetched, no download server");
            SoInfoWrapper soInfo = getSoInfo(item.getName());
            if (soInfo != null) {
                soInfo.setStatus(Status.DOWNLOAD_FAIL);
            }
        }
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
