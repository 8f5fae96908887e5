package com.youku.arch.solid;

import android.app.Application;

import com.youku.arch.solid.download.SystemDownloadImp;

import java.io.File;

/**
 * The native library loader's settings ({@link Solid#init}): whether downloaded groups load by
 * themselves, whether missing groups are fetched, the app version, the downloader, and the folders
 * the libraries are unpacked ({@link #getCachePath()}) and installed ({@link #getLibInstallPath()}) into.
 */
public final class SolidConfig {
    private final Application application;
    private final boolean debug;
    private final boolean autoLoadEnabled;
    private final boolean autoDownloadEnabled;
    private final String appVersion;
    private final SystemDownloadImp downloader;
    private final String libInstallPath;
    private final String cachePath;

    private SolidConfig(Builder b) {
        application = b.application;
        debug = b.debug;
        autoLoadEnabled = b.autoLoadEnabled;
        autoDownloadEnabled = b.autoDownloadEnabled;
        appVersion = b.appVersion;
        downloader = b.downloader;
        libInstallPath = b.libInstallPath != null ? b.libInstallPath : folder(b.application, "solid_libs");
        cachePath = b.cachePath != null ? b.cachePath : folder(b.application, "solid_cache");
    }

    /** The settings with no application: nothing downloads; libraries install into no folder (""). */
    public SolidConfig() {
        this(new Builder(null));
    }

    private static String folder(Application app, String name) {
        if (app == null) {
            return "";
        }
        return new File(app.getFilesDir(), name).getAbsolutePath();
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Whether a group loads its libraries as soon as it is downloaded. */
    public boolean isAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    /** Whether groups that are not on the device are fetched when the loader starts. */
    public boolean isAutoDownloadEnabled() {
        return autoDownloadEnabled;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /** The downloader the groups are fetched with, or null when none is set. */
    public SystemDownloadImp getDownloader() {
        return downloader;
    }

    /** The folder the libraries are installed into. */
    public String getLibInstallPath() {
        return libInstallPath;
    }

    /** The folder downloaded archives are unpacked into before install. */
    public String getCachePath() {
        return cachePath;
    }

    /** Makes a {@link SolidConfig}; auto load is on, the rest off until set. */
    public static final class Builder {
        private final Application application;
        private boolean debug;
        private boolean autoLoadEnabled = true;
        private boolean autoDownloadEnabled;
        private String appVersion = "";
        private SystemDownloadImp downloader;
        private String libInstallPath;
        private String cachePath;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAutoLoadEnabled(boolean enabled) {
            this.autoLoadEnabled = enabled;
            return this;
        }

        public Builder setAutoDownloadEnabled(boolean enabled) {
            this.autoDownloadEnabled = enabled;
            return this;
        }

        public Builder setAppVersion(String version) {
            this.appVersion = version == null ? "" : version;
            return this;
        }

        public Builder setDownloader(SystemDownloadImp downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder setLibInstallPath(String path) {
            this.libInstallPath = path;
            return this;
        }

        public Builder setCachePath(String path) {
            this.cachePath = path;
            return this;
        }

        public SolidConfig build() {
            return new SolidConfig(this);
        }
    }
}
