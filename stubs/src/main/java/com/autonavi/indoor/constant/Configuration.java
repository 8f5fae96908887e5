/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor.constant;

import android.content.Context;

/** Settings of the indoor locator, made by its {@link Builder}. */
public class Configuration {
    public enum LocationProvider {
        WIFI, BLE, AUTO
    }

    public final Context context;
    public final LocationProvider locationProvider;
    public final String lbsParam;

    private Configuration(Builder builder) {
        this.context = builder.context;
        this.locationProvider = builder.locationProvider;
        this.lbsParam = builder.lbsParam;
    }

    public static class Builder {
        private final Context context;
        private LocationProvider locationProvider = LocationProvider.AUTO;
        private String lbsParam;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLocationProvider(LocationProvider provider) {
            this.locationProvider = provider;
            return this;
        }

        public Builder setLBSParam(String lbsParam) {
            this.lbsParam = lbsParam;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
