/*
 * Wraps a JS engine instance created in this process by the host handler and bridges it back over
 * IPC. Operations received here go straight to the wrapped instance when one exists. Its init
 * result (message 1006) and calls into its registered bindings (message 1002) are sent to the
 * server side. Function arguments of a binding call are sent as FunctionProxy objects holding
 * their position, and the latest IParams per binding name is kept in mParams. A later message 1003
 * then looks the function up there and calls it. release frees the instance and removes this
 * wrapper from JSEngineManager.
 */
package com.taobao.pha.core.jsengine;

import android.os.Bundle;

import com.taobao.pha.core.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class JSEngineInstanceLocal implements IJSEngineInstanceProxy {

    private IJSEngineInstance mInstance;
    /**
     * Latest binding arguments per binding name. Each new call of a binding replaces the entry, so
     * a function index from message 1003 is resolved against the most recent call.
     */
    private HashMap<String, IParams> mParams = new HashMap<String, IParams>();
    private String mScope;
    private IIPCHandler mIPCHandler;

    JSEngineInstanceLocal(String scope, IJSEngineHandler jsEngineHandler) {
        this.mScope = scope;
        createInstance(scope, jsEngineHandler);
        mIPCHandler = jsEngineHandler.ipcHandler();
    }

    private void createInstance(String scope, IJSEngineHandler jsEngineHandler) {
        // mInstance stays null if the handler returns none; the forwarding methods below then do
        // nothing and isInitialized returns false.
        this.mInstance = jsEngineHandler.createInstance(scope, new IJSEngineInstance.IInitCallback() {
            @Override
            public void onSuccess(IJSEngineInstance instance) {
                // Success carries an empty message; both outcomes are forwarded as message 1006.
                callJSEngineInitializedCallback(true, "");
            }

            @Override
            public void onFail(String message) {
                callJSEngineInitializedCallback(false, message);
            }
        });
    }

    @Override
    public void callGlobalFunction(String name, ArrayList<Object> params) {
        if (this.mInstance != null) {
            this.mInstance.callGlobalFunction(name, params);
        }
    }

    @Override
    public void callJSEngineInitializedCallback(boolean success, String message) {
        LogUtils.loge("js engine local callJSEngineInitializedCallback success: " + success + " message: " + message);
        // Without an IPC handler the result is only logged.
        if (this.mIPCHandler != null) {
            Bundle msg = new Bundle();
            msg.putInt("PHA_IPC_MSG_ID", 1006);
            Bundle data = new Bundle();
            data.putBoolean("PHA_IPC_DATA_JSENGINE_INITED_STATUS", success);
            data.putString("PHA_IPC_DATA_JSENGINE_INITED_MESSAGE", message);
            data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", mScope);
            msg.putBundle("PHA_IPC_DATA", data);
            this.mIPCHandler.sendMessageToServer(msg);
        }
    }

    @Override
    public void callRegisterBindingCallback(String name, ArrayList<Serializable> params) {
    }

    @Override
    public void callRegisterBindingParamsCallback(String binding, int funcIndex, ArrayList<Object> params) {
        LogUtils.loge("js engine local callRegisterBindingParamsCallback name: " + binding + " index: " + funcIndex);
        // binding is the name and funcIndex the argument position recorded in FunctionProxy. An
        // unknown binding, or a slot that getFunction does not resolve to a function, drops the
        // call.
        IParams iParams = mParams.get(binding);
        if (iParams != null) {
            IFunction function = iParams.getFunction(funcIndex);
            if (function != null) {
                function.call(params);
            }
        }
    }

    @Override
    public void executeJavaScript(String code) {
        LogUtils.loge("js engine local executeJavaScript");
        if (this.mInstance != null) {
            this.mInstance.executeJavaScript(code);
        }
    }

    @Override
    public boolean isInitialized() {
        if (this.mInstance != null) {
            return this.mInstance.isInitialized();
        }
        return false;
    }

    @Override
    public void registerBinding(final String name, final IBindingCallback callback) {
        LogUtils.loge("js engine local registerBinding " + name);
        if (this.mInstance != null) {
            this.mInstance.registerBinding(name, new IBindingCallback() {

                @Override
                public Object onCallback(IParams params) {
                    LogUtils.loge("js engine local registerBinding callback " + name);
                    if (JSEngineInstanceLocal.this.mIPCHandler != null) {
                        // Stored before sending so that a FunctionProxy invoked on the other side
                        // can find these arguments.
                        mParams.put(name, params);
                        Bundle msg = new Bundle();
                        msg.putInt("PHA_IPC_MSG_ID", 1002);
                        Bundle data = new Bundle();
                        // array keeps one entry per argument so positions line up with getFunction
                        // indexes. For example, args ("a", f), with f a non-serializable function,
                        // become ("a", FunctionProxy at index 1).
                        ArrayList<Serializable> array = new ArrayList<Serializable>();
                        ArrayList<Object> args = params.getParams();
                        for (int i = 0; args != null && i < args.size(); i++) {
                            Object value = args.get(i);
                            // Serializable is checked first, so a value that is both kinds is sent
                            // as-is. Values of neither type are sent as null, which keeps later
                            // positions in array.
                            if (value instanceof Serializable) {
                                array.add((Serializable)value);
                            } else if (value instanceof IFunction) {
                                // i is the position in args, so it addresses the right
                                // function.
                                FunctionProxy proxy = new FunctionProxy(i, name, mScope);
                                array.add(proxy);
                            } else {
                                array.add(null);
                            }
                        }

                        // The receiver looks up the server-side callback by this name.
                        data.putString("PHA_IPC_DATA_REGISTER_BINDING_NAME", name);
                        data.putSerializable("PHA_IPC_DATA_REGISTER_BINDING_PARAMS", array);
                        data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", mScope);
                        msg.putBundle("PHA_IPC_DATA", data);
                        JSEngineInstanceLocal.this.mIPCHandler.sendMessageToServer(msg);
                    }
                    return null;
                }
            });
        }
    }

    @Override
    public void setJSErrorListener(IJSEngineInstance.OnJSErrorListener listener) {
        if (this.mInstance != null) {
            this.mInstance.setJSErrorListener(listener);
        }
    }

    @Override
    public void registerValue(HashMap<String, Object> vars) {
        LogUtils.loge("js engine local registerValue ");
        if (this.mInstance != null) {
            this.mInstance.registerValue(vars);
        }
    }

    @Override
    public void release() {
        LogUtils.loge("js engine local release ");
        if (this.mInstance != null) {
            this.mInstance.release();
        }
        // Deregistered even when no instance was created.
        JSEngineManager.getInstance().removeJSEngine(this);
    }
}
