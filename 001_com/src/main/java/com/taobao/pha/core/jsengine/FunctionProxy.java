/*
 * Stands in for a function argument of a binding call after that argument has crossed processes.
 * Calling it sends message 1003 to the client side with the stored argument position, binding
 * name, scope and the new arguments. The call is dropped when no engine handler or IPC handler is
 * available.
 */
package com.taobao.pha.core.jsengine;

import android.os.Bundle;

import com.taobao.pha.core.PHAGlobal;

import java.io.Serializable;
import java.util.ArrayList;

public class FunctionProxy implements IFunction, Serializable {

    /**
     * Position of the function among the original binding arguments, used to find it again on the
     * receiving side.
     */
    private int mIndex;
    private String mFuncName;
    private String mScope;

    FunctionProxy(int index, String name, String scope) {
        this.mIndex = index;
        this.mFuncName = name;
        this.mScope = scope;
    }

    @Override
    public void call(ArrayList<Object> args) {
        IJSEngineHandler jsEngineHandler = PHAGlobal.instance().jsEngineHandler();
        if (jsEngineHandler != null) {
            IIPCHandler ipcHandler = jsEngineHandler.ipcHandler();
            if (ipcHandler != null) {
                Bundle msg = new Bundle();
                msg.putInt("PHA_IPC_MSG_ID", 1003);
                Bundle data = new Bundle();
                data.putInt("PHA_IPC_DATA_FUNCTION_INDEX", this.mIndex);
                data.putString("PHA_IPC_DATA_FUNCTION_NAME", this.mFuncName);
                data.putSerializable("PHA_IPC_DATA_FUNCTION_PARAMS", args);
                data.putString("PHA_IPC_DATA_JSENGINE_SCOPE", this.mScope);
                msg.putBundle("PHA_IPC_DATA", data);
                ipcHandler.sendMessageToClient(msg);
            }
        }
    }
}
