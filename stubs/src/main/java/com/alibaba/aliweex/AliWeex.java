/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex;

import android.app.Application;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.taobao.weex.InitConfig;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/** AliWeex: keeps the application and the adapters the app gives it for the Weex engine. */
public class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();

    private Application application;
    private Config config;

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Application application, Config config) {
        this.application = application;
        this.config = config;
    }

    public Application getApplication() {
        return application;
    }

    /** The engine config the app built itself: none (the adapters are kept one by one). */
    public InitConfig getInitConfig() {
        return null;
    }

    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        return config == null ? null : config.imgLoaderAdapter;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return config == null ? null : config.httpAdapter;
    }

    /** The adapters of AliWeex. */
    public static class Config {
        IWXImgLoaderAdapter imgLoaderAdapter;
        IWXHttpAdapter httpAdapter;
        IEventModuleAdapter eventModuleAdapter;

        /** Builds a {@link Config}. */
        public static class Builder {
            private final Config config = new Config();

            public Builder setImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
                config.imgLoaderAdapter = adapter;
                return this;
            }

            public Builder setHttpAdapter(IWXHttpAdapter adapter) {
                config.httpAdapter = adapter;
                return this;
            }

            public Builder setEventModuleAdapter(IEventModuleAdapter adapter) {
                config.eventModuleAdapter = adapter;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
