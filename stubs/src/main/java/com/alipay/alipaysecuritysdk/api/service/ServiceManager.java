/* Stand-in for the Alipay security SDK's report services (com.alipay.alipaysecuritysdk.api.service): the services a host registered for an application name, by type; null when none. */
package com.alipay.alipaysecuritysdk.api.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    /** A network the host provides (ExNetService). */
    public static final int TYPE_SERVICE_EXTERNAL_NET = 1;

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    public static Object getService(String applicationName, int type) {
        return SERVICES.get(applicationName + "#" + type);
    }
}
