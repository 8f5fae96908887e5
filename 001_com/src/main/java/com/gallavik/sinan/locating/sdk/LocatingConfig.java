/*
 * Forwards every read and write of the server URL, app id, channel and root path to the
 * ConfigLocation instance captured when the shared LocatingConfig is built. It holds no setting
 * values itself.
 */
package com.gallavik.sinan.locating.sdk;

import com.gallavik.sinan.locating.lib.ConfigLocation;

public class LocatingConfig {

    public static final String TAG = "LocatingConfig";

    /**
     * Fetched once, at construction, and every accessor below goes through this reference.
     */
    public ConfigLocation configLocation = ConfigLocation.getInstance();

    public static LocatingConfig instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static LocatingConfig getInstance() {
        if(instance == null) {
            instance = new LocatingConfig();
        }

        return instance;
    }

    public void setServerUrl(String serverUrl) {
        configLocation.setServerUrl(serverUrl);
    }

    public String getAppId() {
        return configLocation.getAppId();
    }

    public String getChannel() { return configLocation.getChannel(); }

    public String getServerUrl() {
        return configLocation.getServerUrl();
    }

    public void setAppId(String appId) {
        configLocation.setAppId(appId);
    }

    /** Sets the library's data folder (kept by ConfigLocation). */
    public void setRootPath(String rootPath) {
        configLocation.setRootPath(rootPath);
    }

    public String getRootPath() {
        return configLocation.getRootPath();
    }
}
