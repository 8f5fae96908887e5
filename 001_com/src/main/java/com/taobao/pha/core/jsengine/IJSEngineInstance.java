/*
 * A JavaScript engine instance. Scripts run through executeJavaScript, global functions are called
 * with an argument list, named bindings answer through IBindingCallback, and global values are set
 * as a HashMap. Script errors reach an OnJSErrorListener, IInitCallback tells whether start-up
 * worked, and release ends the instance.
 */
package com.taobao.pha.core.jsengine;

public interface IJSEngineInstance {

    public interface OnJSErrorListener {

    void onJSError(String a0);
}
    public interface IInitCallback {

    void onSuccess(IJSEngineInstance instance);
    void onFail(String message);
}
    void registerBinding(String a0, com.taobao.pha.core.jsengine.IBindingCallback a1);
    /** Sets global values of the engine (sent to another process as a serialisable HashMap). */
    void registerValue(java.util.HashMap<String, Object> values);

    /** @see #registerValue(java.util.HashMap) */
    default void registerValue(java.util.Map<String, Object> values) {
        // A HashMap is passed on as it is, and any other map is first copied into a new HashMap,
        // so the abstract overload always receives one.
        registerValue(values instanceof java.util.HashMap ? (java.util.HashMap<String, Object>) values
                : new java.util.HashMap<String, Object>(values));
    }
    void callGlobalFunction(String a0, java.util.ArrayList<Object> a1);
    void release();
    void executeJavaScript(String a0);
    void setJSErrorListener(OnJSErrorListener listener);
    boolean isInitialized();
}
