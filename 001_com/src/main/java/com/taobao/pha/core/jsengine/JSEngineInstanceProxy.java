/*
 * Stands in, on the server side, for a JS engine that runs in another process; nothing is executed
 * locally. Each operation is packed into a Bundle with a message id and this scope and sent to the
 * client through the IPC handler. Construction asks the client to create the engine with message
 * 1007. The outcome arrives later through callJSEngineInitializedCallback, which updates
 * isInitialized and fires the init callback. Binding callbacks stay here in mBindingCallbacks,
 * keyed by name, and callRegisterBindingCallback runs them when the client reports a binding call.
 * Without an IPC handler every send is skipped.
 */
package com.taobao.pha.core.jsengine;

import android.os.Bundle;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JSEngineInstanceProxy implements IJSEngineInstanceProxy {

    /**
     * One callback per binding name; registering the same name again replaces the earlier
     * callback.
     */
    private Map<String, IBindingCallback> mBindingCallbacks = new HashMap<String, IBindingCallback>();
    private IIPCHandler mIPCHandler;
    private IJSEngineInstance.IInitCallback mInitCallback;
    /**
     * False until message 1006 reports success; a later failure report sets it back to false.
     */
    private boolean mJSEngineInitialized = false;
    private String mScope;

    /**
     * The init callback may fire before the constructor returns, when IPC is not ready.
     */
    JSEngineInstanceProxy(IIPCHandler ipcHandler, IJSEngineInstance.IInitCallback callback, String scope) {
        this.mIPCHandler = ipcHandler;
        this.mInitCallback = callback;
        this.mScope = scope;
        createJSEngineInstance(ipcHandler, callback, scope);
    }

    private void createJSEngineInstance(IIPCHandler ipcHandler, final IJSEngineInstance.IInitCallback callback,
        String scope) {
        // With no IPC handler nothing is sent and the init callback is never called from here.
        if (ipcHandler != null) {
            final boolean isIPCReady = ipcHandler.isIPCReady();
            if (isIPCReady) {
                Bundle msg = new Bundle();
                msg.putInt("PHA_IPC_MSG_ID", 1007);
                Bundle data = new Bundle();
                data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", scope);
                msg.putBundle("PHA_IPC_DATA", data);
                // The init result is not taken from this callback but from a later
                // callJSEngineInitializedCallback, so onSuccess does nothing. onFail reports a
                // failed send as an init failure.
                ipcHandler.sendMessageToClient(msg, new IDataCallback<String>() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFail(String s) {
                        if (callback != null) {
                            callback.onFail("ipc dead");
                        }
                    }
                });
            } else {
                // Reported synchronously, inside the constructor.
                if (callback != null) {
                    callback.onFail("ipc is not ready");
                }
            }
        }
    }

    @Override
    public void callGlobalFunction(String name, ArrayList<Object> params) {
        LogUtils.loge("js engine proxy callGlobalFunction " + name);
        if (this.mIPCHandler != null) {
            Bundle msg = new Bundle();
            msg.putInt("PHA_IPC_MSG_ID", 1008);
            Bundle data = new Bundle();
            data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", this.mScope);
            data.putString("PHA_IPC_DATA_CALL_GLOBAL_FUNCTION_NAME", name);
            // The client passes params to callGlobalFunction of the engine for this scope, but
            // only when that scope is non-empty.
            data.putSerializable("PHA_IPC_DATA_CALL_GLOBAL_FUNCTION_PARAMS", params);
            msg.putBundle("PHA_IPC_DATA", data);
            this.mIPCHandler.sendMessageToClient(msg);
        }
    }

    @Override
    public void callJSEngineInitializedCallback(boolean success, String message) {
        LogUtils.loge("js engine proxy callJSEngineInitializedCallback success:" + success + " message:" + message);
        this.mJSEngineInitialized = success;
        if (this.mInitCallback != null) {
            if (success) {
                // The proxy itself is handed to onSuccess, so callers keep talking to the engine
                // through IPC.
                this.mInitCallback.onSuccess(this);
            } else {
                this.mInitCallback.onFail(message);
            }
        }
    }

    @Override
    public void callRegisterBindingParamsCallback(String name, int index, ArrayList<Object> params) {

    }

    @Override
    public void callRegisterBindingCallback(String funcName, final ArrayList<Serializable> params) {
        LogUtils.loge("js engine proxy callRegisterBindingCallback funcName:" + funcName);
        // funcName is the binding name from message 1002; calls for names never registered here
        // are ignored.
        final IBindingCallback callback = this.mBindingCallbacks.get(funcName);
        if (callback != null) {
            // Read-only view over the received list. getParams returns null, so callbacks must
            // read arguments by index.
            IParams iParams = new IParams() {
                @Override
                public ArrayList<Object> getParams() {
                    return null;
                }

                @Override
                public int getCount() {
                    int count = 0;
                    if (params != null) {
                        count = params.size();
                    }
                    return count;
                }

                @Override
                public String getString(int index) {
                    // A type mismatch yields null, for example getString on an Integer argument.
                    Object obj = getObject(index);
                    if (obj instanceof String) {
                        return (String)obj;
                    }
                    return null;
                }

                @Override
                public Integer getInteger(int index) {
                    Object obj = getObject(index);
                    if (obj instanceof Integer) {
                        return (Integer)obj;
                    }
                    return null;
                }

                @Override
                public Object getObject(int index) {
                    // Only the upper bound is checked, so index must be non-negative; for a list
                    // of 2, index 2 yields null.
                    if (params != null && getCount() > index) {
                        return params.get(index);
                    }
                    return null;
                }

                @Override
                public IFunction getFunction(int index) {
                    // Function arguments arrive as FunctionProxy objects, so calling the result
                    // sends message 1003 back to the client.
                    Object func = getObject(index);
                    if (func instanceof IFunction) {
                        return (IFunction)func;
                    }
                    return null;
                }
            };
            callback.onCallback(iParams);
        }
    }

    @Override
    public void executeJavaScript(String code) {
        LogUtils.loge("js engine proxy executeJavaScript");
        if (this.mIPCHandler != null) {
            Bundle msg = new Bundle();
            msg.putInt("PHA_IPC_MSG_ID", 1000);
            Bundle data = new Bundle();
            // Empty code is dropped by the receiving handler.
            data.putString("PHA_IPC_DATA_EXEC_JS_STRING", code);
            data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", this.mScope);
            msg.putBundle("PHA_IPC_DATA", data);
            this.mIPCHandler.sendMessageToClient(msg);
        }
    }

    @Override
    public boolean isInitialized() {
        // Reflects only the last reported init result; the remote engine is not queried.
        return this.mJSEngineInitialized;
    }

    @Override
    public void setJSErrorListener(IJSEngineInstance.OnJSErrorListener listener) {
    }

    @Override
    public void registerBinding(String name, final IBindingCallback callback) {
        LogUtils.loge("js engine proxy registerBinding " + name);
        if (this.mIPCHandler != null) {
            // Stored before the request is sent so that a reported call can find it; the client
            // side installs its own relaying callback.
            this.mBindingCallbacks.put(name, callback);
            Bundle msg = new Bundle();
            msg.putInt("PHA_IPC_MSG_ID", 1001);
            Bundle data = new Bundle();
            data.putString("PHA_IPC_DATA_REGISTER_BINDING_NAME", name);
            data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", this.mScope);
            msg.putBundle("PHA_IPC_DATA", data);
            this.mIPCHandler.sendMessageToClient(msg);
        }
    }

    @Override
    public void registerValue(HashMap<String, Object> vars) {
        LogUtils.loge("js engine proxy registerValue");
        if (this.mIPCHandler != null) {
            Bundle msg = new Bundle();
            msg.putInt("PHA_IPC_MSG_ID", 1004);
            Bundle data = new Bundle();
            // vars travels as one serializable map, which the receiver hands to registerValue of
            // the scope's engine.
            data.putSerializable("PHA_IPC_DATA_REGISTER_VALUE", vars);
            data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", this.mScope);
            msg.putBundle("PHA_IPC_DATA", data);
            this.mIPCHandler.sendMessageToClient(msg);
        }
    }

    @Override
    public void release() {
        LogUtils.loge("js engine proxy release");
        if (this.mIPCHandler != null) {
            Bundle msg = new Bundle();
            msg.putInt("PHA_IPC_MSG_ID", 1005);
            Bundle data = new Bundle();
            data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", this.mScope);
            msg.putBundle("PHA_IPC_DATA", data);
            this.mIPCHandler.sendMessageToClient(msg);
        }
        // Removed from the manager after the release request is sent, and also when there is no
        // IPC handler.
        JSEngineManager.getInstance().removeJSEngine(this);
    }
}
