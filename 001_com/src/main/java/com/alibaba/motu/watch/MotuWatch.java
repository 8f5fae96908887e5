/*
 * Holds one process-wide MotuWatch with its WatchConfig, created eagerly when the class loads and
 * reached through getInstance.
 */
package com.alibaba.motu.watch;

/** The process-wide main-thread watch and its settings. */
public class MotuWatch {
    private static final MotuWatch INSTANCE = new MotuWatch();

    private final WatchConfig watchConfig = new WatchConfig();

    private MotuWatch() {
    }

    public static MotuWatch getInstance() {
        return INSTANCE;
    }

    public WatchConfig getWatchConfig() {
        return watchConfig;
    }
}
