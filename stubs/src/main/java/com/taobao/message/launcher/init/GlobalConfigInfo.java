/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.init;

import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the app gives the SDK once at start. */
public class GlobalConfigInfo {
    public final String appKey;
    public final int envType;
    public final String ttid;
    public final boolean sdkIsDebug;
    public final Map<String, List<Class<?>>> openPoints;
    public final IAppLoginStateProvider appLoginStateProvider;
    public final IAppBackGroundProvider appBackGroundProvider;
    public final AmpConfig ccChannelConfig;

    private GlobalConfigInfo(Builder b) {
        appKey = b.appKey;
        envType = b.envType;
        ttid = b.ttid;
        sdkIsDebug = b.sdkIsDebug;
        openPoints = Collections.unmodifiableMap(b.openPoints);
        appLoginStateProvider = b.appLoginStateProvider;
        appBackGroundProvider = b.appBackGroundProvider;
        ccChannelConfig = b.ccChannelConfig;
    }

    public static class Builder {
        private String appKey;
        private int envType;
        private String ttid;
        private boolean sdkIsDebug;
        private final Map<String, List<Class<?>>> openPoints = new HashMap<>();
        private IAppLoginStateProvider appLoginStateProvider;
        private IAppBackGroundProvider appBackGroundProvider;
        private AmpConfig ccChannelConfig;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /** 0 online, 1 daily (dev), 2 pre-release. */
        public Builder setEnvType(int envType) {
            this.envType = envType;
            return this;
        }

        public Builder setTTID(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setSdkIsDebug(boolean debug) {
            this.sdkIsDebug = debug;
            return this;
        }

        /** An open point class (instantiated by the SDK) of a data source. */
        public Builder registerOpenPoint(String dataSource, Class<?> openPoint) {
            List<Class<?>> list = openPoints.get(dataSource);
            if (list == null) {
                list = new ArrayList<>();
                openPoints.put(dataSource, list);
            }
            list.add(openPoint);
            return this;
        }

        public Builder setAppLoginStateProvider(IAppLoginStateProvider provider) {
            this.appLoginStateProvider = provider;
            return this;
        }

        public Builder setAppBackGroundProvider(IAppBackGroundProvider provider) {
            this.appBackGroundProvider = provider;
            return this;
        }

        public Builder enableCCChannel(AmpConfig config) {
            this.ccChannelConfig = config;
            return this;
        }

        public GlobalConfigInfo build() {
            return new GlobalConfigInfo(this);
        }
    }
}
