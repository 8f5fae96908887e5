/*
 * Host-supplied factory and services for JS engines, keyed by scope: instance creation, IPC
 * channel, readiness and error reporting.
 */
package com.taobao.pha.core.jsengine;

public interface IJSEngineHandler {

    IJSEngineInstance createInstance(String scope, IJSEngineInstance.IInitCallback callback);

    IIPCHandler ipcHandler();

    boolean isJSEngineReady();

    boolean supportMultiProcess(String scope);

    void reportJSError(String scope, String error);
}
