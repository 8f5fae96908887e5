package com.taobao.pha.core.jsengine;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A JS engine that may stand in another process: the engine's side hands its answers back through
 * these calls (engine started, a binding called, a binding's function argument called).
 */
public interface IJSEngineInstanceProxy extends IJSEngineInstance {

    void callJSEngineInitializedCallback(boolean success, String message);

    void callRegisterBindingCallback(String name, ArrayList<Serializable> params);

    void callRegisterBindingParamsCallback(String name, int index, ArrayList<Object> params);
}
