/* Stand-in for the service proxy of the maker's common library (com.alibaba.android.common.*): services the app registers, looked up by key. See README. */
package com.alibaba.android.common;

/** Holds the proxy the app registers. */
public final class ServiceProxyFactory {

    private static volatile ServiceProxy sProxy;

    /** Registers the app's proxy; a later one replaces it. */
    public static void registerProxy(ServiceProxy proxy) {
        sProxy = proxy;
    }

    /** @return the registered proxy, or null */
    public static ServiceProxy getProxy() {
        return sProxy;
    }
}
