/* Stand-in for the ACCS push channel (com.taobao.accs.* parts not in the tree): no connection is made and nothing arrives unless a test hands data to ACCSManager.deliver, which reaches the app's listeners and services as the SDK would. */
package com.taobao.accs.client;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app context and the service class registered for each service id. */
public class GlobalClientInfo {
    public static volatile Context mContext;

    private static final GlobalClientInfo INSTANCE = new GlobalClientInfo();
    private final Map<String, String> services = new ConcurrentHashMap<String, String>();

    public static Context getContext() {
        return mContext;
    }

    public static GlobalClientInfo getInstance(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public void registerService(String serviceId, String className) {
        if (serviceId != null && className != null) {
            services.put(serviceId, className);
        }
    }

    public String getService(String serviceId) {
        return serviceId == null ? null : services.get(serviceId);
    }
}
