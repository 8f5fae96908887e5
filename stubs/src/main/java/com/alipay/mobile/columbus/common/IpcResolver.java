/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls between the main and the lite processes. The app runs in one process here: a service
 * registered with registerIpcService is handed out as the proxy of its interface.
 */
public class IpcResolver {

    /** Hears the main process's messages in a lite process. */
    public interface IpcMsgCallback {
        void handleMessage(Message msg);
    }

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile IpcMsgCallback sCallback;
    private static volatile boolean sServer;
    private static volatile boolean sClient;

    public static void registerIpcMsgServer() {
        sServer = true;
    }

    public static void registerIpcMsgClient() {
        sClient = true;
    }

    public static void setIpcMsgCallback(IpcMsgCallback callback) {
        sCallback = callback;
    }

    public static <T> void registerIpcService(Class<T> api, T service) {
        if (api != null && service != null) {
            SERVICES.put(api, service);
        }
    }

    /** The registered service of the interface; IllegalStateException when none is. */
    @SuppressWarnings("unchecked")
    public static <T> T getIpcProxy(Class<T> api) {
        Object service = SERVICES.get(api);
        if (service == null) {
            throw new IllegalStateException("no ipc service for " + api);
        }
        return (T) service;
    }
}
