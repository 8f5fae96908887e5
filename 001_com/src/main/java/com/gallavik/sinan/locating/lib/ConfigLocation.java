package com.gallavik.sinan.locating.lib;

import java.io.File;

/**
 * Settings of the indoor locating library: the service address, app id and channel, and the
 * data folder (root path) under which fingerprints, the download cache and the download record
 * are kept. Folder paths end with a separator.
 */
public class ConfigLocation {
    private static ConfigLocation instance;

    private String serverUrl = "";
    private String appId = "";
    private String channel = "";
    private String rootPath = System.getProperty("java.io.tmpdir") + File.separator + "Sinan" + File.separator;

    public static synchronized ConfigLocation getInstance() {
        if (instance == null) {
            instance = new ConfigLocation();
        }
        return instance;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl == null ? "" : serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    /** The data folder; a missing trailing separator is added. */
    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        if (rootPath == null || rootPath.length() == 0) {
            return;
        }
        this.rootPath = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
    }

    /** Where downloaded fingerprint libraries are unpacked. */
    public String getFingerprintPath() {
        return rootPath + "fingerprint" + File.separator;
    }

    /** Where downloads are kept while they run. */
    public String getCacheDir() {
        return rootPath + "cache" + File.separator;
    }

    /** The merged fingerprint file. */
    public String getFingerprintFile() {
        return getFingerprintPath() + "fingerprint.dat";
    }

    /** The database of downloads. */
    public String getRecordFile() {
        return rootPath + "download_record.db";
    }
}
