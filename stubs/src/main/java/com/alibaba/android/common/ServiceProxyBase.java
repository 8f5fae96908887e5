/* Stand-in for the service proxy of the maker's common library (com.alibaba.android.common.*): services the app registers, looked up by key. See README. */
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A proxy that makes each service once, through {@link #createServiceDelegate}, and asks the proxy
 * it wraps for the keys it does not serve.
 */
public abstract class ServiceProxyBase implements ServiceProxy {

    protected Context applicationContext;
    protected final ServiceProxy baseServiceProxy;
    private final Map<String, Object> services = new HashMap<>();

    public ServiceProxyBase(ServiceProxy baseServiceProxy) {
        this.baseServiceProxy = baseServiceProxy;
    }

    /** Makes the service of this key; null when this proxy does not serve it. */
    public abstract Object createServiceDelegate(String serviceKey);

    @Override
    public Object getService(String serviceKey) {
        if (serviceKey == null) {
            return null;
        }
        synchronized (services) {
            Object service = services.get(serviceKey);
            if (service == null) {
                service = createServiceDelegate(serviceKey);
                if (service != null) {
                    services.put(serviceKey, service);
                }
            }
            if (service != null) {
                return service;
            }
        }
        return baseServiceProxy == null ? null : baseServiceProxy.getService(serviceKey);
    }

    @Override
    public void setApplicationContext(Context context) {
        this.applicationContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    @Override
    public Context getApplicationContext() {
        if (applicationContext == null && baseServiceProxy != null) {
            return baseServiceProxy.getApplicationContext();
        }
        return applicationContext;
    }
}
