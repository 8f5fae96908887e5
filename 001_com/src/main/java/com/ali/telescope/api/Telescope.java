package com.ali.telescope.api;

/**
 * Entry of the telescope performance monitor that TelescopeLauncher starts with its config.
 * The monitor's plug-ins are not in the tree; start keeps the config it was started with.
 */
public class Telescope {
    private static volatile TelescopeConfig startedConfig;

    public static class TelescopeConfig {
        public String appVersion;
    }

    public static void start(TelescopeConfig config) {
        startedConfig = config;
    }
}
