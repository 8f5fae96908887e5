/* Stand-in for the security SDK configuration (com.alipay.alipaysecuritysdk.common.config). See README. */
package com.alipay.alipaysecuritysdk.common.config;

/** Loads the engine's configuration data from a folder; no native engine here, so nothing is loaded. */
public class ConfigJNIBridge {

    private static volatile String configDir;

    /** Remembers the folder and answers 0. */
    public static int initConfigData(String dir) {
        configDir = dir;
        return 0;
    }
}
