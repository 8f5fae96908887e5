package com.alibaba.android.halo.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.halo.base.plugin.AppMonitorAdapter;
import com.alibaba.android.halo.base.plugin.HaloMonitorAdapter;
import com.alibaba.android.halo.base.plugin.UserTrackAdapter;
import com.alibaba.fastjson.JSONObject;

/**
 * Settings shared by every engine of the app (HaloEngine.initialize): debug mode, where alarm
 * points and track events go, and the navigation service that opens URLs.
 */
public class HaloEngineGlobalConfig {

    /** Opens pages for the engine's subscribers. */
    public interface HaloNavServiceInterface {
        Navigation from(Context context);
    }

    /** One navigation: request code, extras, then the target. */
    public interface Navigation {
        Navigation forResult(int requestCode);

        Navigation withExtras(Bundle extras);

        boolean toUri(String url);

        boolean toUri(Uri uri);

        /** The URI of a POST to url with the given body. */
        Uri createPostUri(String url, JSONObject body);
    }

    private final boolean debug;
    private final HaloMonitorAdapter monitorAdapter;
    private final UserTrackAdapter trackAdapter;
    private final HaloNavServiceInterface haloNavServiceInterface;

    private HaloEngineGlobalConfig(Builder builder) {
        this.debug = builder.debug;
        this.monitorAdapter = builder.monitorAdapter == null ? new AppMonitorAdapter() : builder.monitorAdapter;
        this.trackAdapter = builder.trackAdapter == null ? new UserTrackAdapter() : builder.trackAdapter;
        this.haloNavServiceInterface = builder.haloNavServiceInterface;
    }

    public boolean isDebug() {
        return debug;
    }

    public HaloMonitorAdapter getMonitorAdapter() {
        return monitorAdapter;
    }

    public UserTrackAdapter getTrackAdapter() {
        return trackAdapter;
    }

    /** Null until the app sets one; subscribers that open URLs then do nothing. */
    public HaloNavServiceInterface getHaloNavServiceInterface() {
        return haloNavServiceInterface;
    }

    public static class Builder {
        private boolean debug;
        private HaloMonitorAdapter monitorAdapter;
        private UserTrackAdapter trackAdapter;
        private HaloNavServiceInterface haloNavServiceInterface;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMonitorAdapter(HaloMonitorAdapter monitorAdapter) {
            this.monitorAdapter = monitorAdapter;
            return this;
        }

        public Builder setTrackAdapter(UserTrackAdapter trackAdapter) {
            this.trackAdapter = trackAdapter;
            return this;
        }

        public Builder setHaloNavServiceInterface(HaloNavServiceInterface haloNavServiceInterface) {
            this.haloNavServiceInterface = haloNavServiceInterface;
            return this;
        }

        public HaloEngineGlobalConfig build() {
            return new HaloEngineGlobalConfig(this);
        }
    }
}
