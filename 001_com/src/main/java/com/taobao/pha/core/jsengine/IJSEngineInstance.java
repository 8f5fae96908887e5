package com.taobao.pha.core.jsengine;

public interface IJSEngineInstance {

    public interface OnJSErrorListener {

    void onJSError(String a0);
}
    public interface IInitCallback {

    Object onSuccess(com.taobao.pha.core.jsengine.IJSEngineInstance a0);
    Object onFail(String a0);
}
    void registerBinding(String a0, com.taobao.pha.core.jsengine.IBindingCallback a1);
    void registerValue(java.util.Map<String, Object> a0);
    void callGlobalFunction(String a0, java.util.ArrayList<Object> a1);
    void release();
    void executeJavaScript(String a0);
    void setJSErrorListener(Object a0);
    boolean isInitialized();
}
