/*
 * Switches on a script debugger that is reached only through reflection, then connects it to a
 * server address built from a request parameter. A static block looks up the debugger class and
 * its nested interface by name once per class load and stores them in a shared map. Each instance
 * copies both classes into fields. enableJsDebug looks up three methods, calls the static turn-on
 * method and the instance getter, and invokes connect on the returned object. It reports success
 * or failure as a status result.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.utils.ReflectionUtil;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class Debugger
        implements DevtoolsDomain {
    /**
     * The caller's url value is appended to this prefix by plain string concatenation, with no
     * encoding.
     */
    private static final String DEBUG_URL_STRING_TEMPLATE = "http://inspect.example/inspect_breakpt_connect?server_url=";
    private static final String CLASS_MUISE_DEBUGGER =
            "com.taobao.android.muise_sdk.chrome.XSDebugger";
    private static final String CLASS_MUISE_DEBUGGER_INTERFACE =
            "com.taobao.android.muise_sdk.chrome.XSDebugger$XSDebuggerInterface";
    /**
     * Class lookup results keyed by fully qualified name; filled once in the static initializer
     * below and only read afterwards.
     */
    private static final HashMap<String, Class<?>> clazzMap = new HashMap<>();

    static {
        String[] names =
                {CLASS_MUISE_DEBUGGER, CLASS_MUISE_DEBUGGER_INTERFACE};
        for (String name : names) {
            clazzMap.put(name, ReflectionUtil.tryGetClassForName(name));
        }
    }

    /**
     * Both fields are read from the shared map at construction, so they hold whatever the static
     * block stored for each name.
     */
    private final Class<?> mXSDebugger = clazzMap.get(CLASS_MUISE_DEBUGGER);
    private final Class<?> mXSDebuggerInterface = clazzMap.get(CLASS_MUISE_DEBUGGER_INTERFACE);

    @DevtoolsMethod
    public JsonRpcResult enableJsDebug(@NonNull final Context context,
                                       @NonNull final SimpleSession holder,
                                       @NonNull final JsonRpcRequest request) {
        StatusResult result = new StatusResult();
        JSONObject params = request.params;
        // A request without params fails with status false instead of throwing.
        if (null == params) {
            result.status = false;
            return result;
        }

        try {
            // getString throws JSONException when "url" is absent, which the catch below turns
            // into status false; an empty string is rejected by the explicit check that follows.
            String url = params.getString("url");
            if (TextUtils.isEmpty(url)) {
                result.status = false;
                return result;
            }
            // turnOn and getInstance are looked up on the debugger class, and connect taking one
            // String is looked up on the interface.
            Method turnOnMethod = ReflectionUtil.tryGetMethod(mXSDebugger, "turnOn");

            Method getInstanceMethod =
                    ReflectionUtil.tryGetMethod(mXSDebugger, "getInstance");
            Method connectMethod =
                    ReflectionUtil.tryGetDeclaredMethod(
                            mXSDebuggerInterface,
                            "connect",
                            String.class);

            // turn the debugger on, then connect its instance to the given server
            ReflectionUtil.tryInvokeMethod(mXSDebugger, turnOnMethod);
            // Passing the class itself as the target invokes the static getter; the returned
            // object becomes the target of connect, whose argument is the prefix constant followed
            // by the url value.
            Object debugger = ReflectionUtil.tryInvokeMethod(mXSDebugger,
                    getInstanceMethod);
            ReflectionUtil.tryInvokeMethod(debugger, connectMethod,
                    DEBUG_URL_STRING_TEMPLATE + url);
            // Status becomes true once the three invoke calls return, whatever they returned.
            result.status = true;
        } catch (Throwable e) {
            // Any Throwable, including a JSONException for a missing url, is logged by its message
            // and mapped to status false.
            result.status = false;
            LogUtils.e("[Debugger.enableJsDebug] invalid params: ", e.getMessage());
        }
        return result;
    }
}
