/*
 * Process-wide registry of IErrorHandler instances keyed by name, reached through a lazily created
 * singleton. handleError offers a result code and description to every registered handler and
 * reports whether any of them claimed it.
 */
package com.quanoto.android.net_core.net;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestErrorHandler {
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully
     * constructed instance.
     */
    private static volatile RequestErrorHandler instance = null;
    private Map<String,IErrorHandler> errorHandlerMap = new ConcurrentHashMap<>();
    private RequestErrorHandler(){
    }

    public static RequestErrorHandler getInstance() {
        if (instance == null) {
            synchronized (RequestErrorHandler.class) {
                if (instance == null) {
                    instance = new RequestErrorHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Registering under an existing key replaces the earlier handler. A null key or handler is
     * rejected by ConcurrentHashMap.
     */
    public void addErrorHandler(String key,IErrorHandler errorHandler) {
        errorHandlerMap.put(key,errorHandler);
    }

    public boolean handleError(String resCode,String resDesc) {
        if (errorHandlerMap != null && !errorHandlerMap.isEmpty()) {
             Iterator<Map.Entry<String,IErrorHandler>> it = errorHandlerMap.entrySet().iterator();
             boolean isHit = false;
             // Does not stop at the first true: every handler runs, in the map's unspecified
             // order, and a single true makes the result true.
             while(it.hasNext()) {
                 Map.Entry<String, IErrorHandler> entry = it.next();
                 if(entry.getValue().onError(resCode, resDesc)) {
                    isHit = true;
                 }
             }
            return isHit;
        } else {
           return false;
        }
    }
}
