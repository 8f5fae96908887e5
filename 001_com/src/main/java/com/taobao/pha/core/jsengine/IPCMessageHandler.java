/*
 * Dispatches an incoming IPC message by its numeric id, either to the JS engine that
 * JSEngineManager holds for the message's scope or to manager callbacks. Ids 1000, 1001, 1004,
 * 1005 and 1008 act on an existing engine: they run code, register a binding, register values,
 * release it, or call a global function. Ids 1002, 1003 and 1006 relay binding calls,
 * function-argument calls and init results, and 1007 creates an engine. Missing strings read as
 * empty, so a message without a scope looks up the empty scope. Unknown ids and a null bundle are
 * ignored.
 */
package com.taobao.pha.core.jsengine;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class IPCMessageHandler {

    /**
     * The keys read in each case match those that JSEngineInstanceProxy, JSEngineInstanceLocal and
     * FunctionProxy put into the inner data bundle for the same id.
     */
    protected void handleMessage(int what, Bundle data) {

        if (data == null) {
            return;
        }

        switch (what) {
            case 1000: {
                String jsCode = data.getString("PHA_IPC_DATA_EXEC_JS_STRING", "");
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                IJSEngineInstance jsEngine = JSEngineManager.getInstance().getJSEngine(scope);
                // Empty or absent code is skipped, as is a scope with no engine.
                if (jsEngine != null && !TextUtils.isEmpty(jsCode)) {
                    jsEngine.executeJavaScript(jsCode);
                }
                break;
            }
            case 1001: {
                String bindingName = data.getString("PHA_IPC_DATA_REGISTER_BINDING_NAME", "");
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                IJSEngineInstance jsEngine = JSEngineManager.getInstance().getJSEngine(scope);
                if (jsEngine != null && !TextUtils.isEmpty(bindingName)) {
                    // No callback is passed; JSEngineInstanceLocal.registerBinding, for one,
                    // ignores this argument and reports each call back as message 1002.
                    jsEngine.registerBinding(bindingName, null);
                }
                break;
            }
            case 1002: {
                String bindingName = data.getString("PHA_IPC_DATA_REGISTER_BINDING_NAME", "");
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                // The list is null when the key is absent and is forwarded unchanged; function
                // arguments in it arrive as FunctionProxy objects.
                ArrayList<Serializable> args = (ArrayList<Serializable>) data.getSerializable(
                    "PHA_IPC_DATA_REGISTER_BINDING_PARAMS");

                JSEngineManager.getInstance().callRegisterBindingCallback(scope, bindingName, args);
                break;
            }
            case 1003: {
                // -1 stands for an absent index and is passed on as is, together with possibly
                // null params.
                int index = data.getInt("PHA_IPC_DATA_FUNCTION_INDEX", -1);
                String name = data.getString("PHA_IPC_DATA_FUNCTION_NAME", "");
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                ArrayList<Object> params = (ArrayList<Object>)data.getSerializable(
                    "PHA_IPC_DATA_FUNCTION_PARAMS");
                JSEngineManager.getInstance().callRegisterBindingParamsCallback(scope, name, index, params);
                break;
            }
            case 1004: {
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                // vars is null when the key is missing and is still handed to the engine.
                HashMap<String, Object> vars = (HashMap<String, Object>)data.getSerializable(
                    "PHA_IPC_DATA_REGISTER_VALUE");
                IJSEngineInstance jsEngine = JSEngineManager.getInstance().getJSEngine(scope);
                if (jsEngine != null) {
                    jsEngine.registerValue(vars);
                }
                break;
            }
            case 1005: {
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                IJSEngineInstance jsEngine = JSEngineManager.getInstance().getJSEngine(scope);
                if (jsEngine != null) {
                    jsEngine.release();
                }
                break;
            }
            case 1006: {
                // An absent status reads as failure.
                boolean success = data.getBoolean("PHA_IPC_DATA_JSENGINE_INITED_STATUS", false);
                String message = data.getString("PHA_IPC_DATA_JSENGINE_INITED_MESSAGE", "");
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                JSEngineManager.getInstance().callJSEngineInitedCallback(scope, success, message);
                break;
            }
            case 1007: {
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                // A non-empty scope is required; no init callback is given here, while
                // JSEngineInstanceLocal sends its own init outcome as message 1006.
                if (!TextUtils.isEmpty(scope)) {
                    JSEngineManager.getInstance().createJSEngine(scope, null);
                }
                break;
            }
            case 1008: {
                String scope = data.getString("PHA_IPC_DATA_JSENGINE_SCOPE", "");
                String name = data.getString("PHA_IPC_DATA_CALL_GLOBAL_FUNCTION_NAME", "");
                ArrayList<Object> params = (ArrayList<Object>)data.getSerializable(
                    "PHA_IPC_DATA_CALL_GLOBAL_FUNCTION_PARAMS");
                // Only the scope is checked; an empty function name is still passed on.
                if (!TextUtils.isEmpty(scope)) {
                    IJSEngineInstance jsEngine = JSEngineManager.getInstance().getJSEngine(scope);
                    if (jsEngine != null) {
                        jsEngine.callGlobalFunction(name, params);
                    }
                }
            }
        }
    }
}
