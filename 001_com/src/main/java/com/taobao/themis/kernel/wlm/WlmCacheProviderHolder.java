package com.taobao.themis.kernel.wlm;

/** Holds the provider of the web-loading cache that the app registers (none until then). */
public class WlmCacheProviderHolder {
    private static volatile IWlmCacheProvider sProvider;

    public static IWlmCacheProvider getProvider() {
        return sProvider;
    }

    public static void setProvider(IWlmCacheProvider provider) {
        sProvider = provider;
    }
}
