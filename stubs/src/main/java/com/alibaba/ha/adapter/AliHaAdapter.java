/* Stand-in for the high-availability SDK (com.alibaba.ha.*): keeps its settings and what it is given in memory and prints logs to logcat; it uploads nothing. */
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** Starts the plugins the app names; its log service keeps every line in memory. */
public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    public final TLogService tLogService = new TLogService();
    public final TelescopeService telescopeService = new TelescopeService();

    private final Set<Plugin> plugins = EnumSet.allOf(Plugin.class);
    private final Set<Plugin> started = EnumSet.noneOf(Plugin.class);
    private AliHaConfig config;
    private boolean debug;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized void startWithPlugin(AliHaConfig config, Plugin plugin) {
        this.config = config;
        started.add(plugin);
    }

    /** Keeps a plugin from being started by {@link #start}. */
    public synchronized void removePugin(Plugin plugin) {
        plugins.remove(plugin);
    }

    public synchronized void start(AliHaConfig config) {
        this.config = config;
        started.addAll(plugins);
    }

    public synchronized Set<Plugin> getStartedPlugins() {
        return EnumSet.copyOf(started);
    }

    public synchronized AliHaConfig getConfig() {
        return config;
    }

    public void openDebug(boolean open) {
        debug = open;
    }

    /** The remote-debug log: lines are kept in {@link #logs} and printed. */
    public static class TLogService {
        /** Every line logged, as "module|tag|message". */
        public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

        private String ossBucket;
        private String accsServiceId;
        private String publishKey;

        public void changeRemoteDebugOssBucket(String bucket) {
            ossBucket = bucket;
        }

        public void changeAccsServiceId(String serviceId) {
            accsServiceId = serviceId;
        }

        public void changeRasPublishKey(String key) {
            publishKey = key;
        }

        public void loge(String module, String tag, String message) {
            logs.add(module + "|" + tag + "|" + message);
            Log.e(String.valueOf(tag), module + " " + message);
        }
    }

    /** The start-up tracer: keeps the boot path. */
    public static class TelescopeService {
        private String[] bootPath;
        private long bootTime;

        public void setBootPath(String[] path, long time) {
            bootPath = path;
            bootTime = time;
        }
    }
}
