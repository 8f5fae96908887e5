/*
 * Routes incoming JSON-RPC calls to annotated handler methods on registered domain objects. A
 * dispatch table maps "domain.method" names to holders that wrap a reflected Method. The table is
 * built lazily from the domain map on the first lookup or addDomain call, and addDomain can add
 * entries later. dispatch looks up the holder, calls the handler with the application context,
 * session and request, and converts its result to a JSONObject through the ObjectMapper. A
 * JsonRpcException thrown by a handler reaches the caller as is; every other failure becomes a
 * RuntimeException.
 */
package com.taobao.android.dinamicx.devtools.jsonrpc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MethodDispatcher {

    private final ObjectMapper mObjectMapper;
    private final Map<String, DevtoolsDomain> mDomainHandlers;
    private final Context mApplicationContext;

    public MethodDispatcher(
            @NonNull Context applicationContext,
            @NonNull ObjectMapper objectMapper,
            @NonNull Map<String, DevtoolsDomain> domainHandlers) {
        mObjectMapper = objectMapper;
        mDomainHandlers = domainHandlers;
        mApplicationContext = applicationContext;
    }

    /**
     * Built on first use. Every read and write happens inside a synchronized method, so the table
     * is built only once.
     */
    private volatile Map<String, MethodDispatcherHolder> mDispatchTable;

    private static Map<String, MethodDispatcherHolder> buildDispatchTable(
            @NonNull ObjectMapper objectMapper,
            @NonNull Map<String, DevtoolsDomain> domainHandlers) {
        Map<String, MethodDispatcherHolder> map = new HashMap<String, MethodDispatcherHolder>();
        for (Map.Entry<String, DevtoolsDomain> entry : domainHandlers.entrySet()) {
            // Only methods declared on the handler's own class are scanned, so annotated methods
            // inherited from a superclass are not registered.
            for (Method method : entry.getValue().getClass().getDeclaredMethods()) {
                if (isDevtoolsMethod(method)) {
                    MethodDispatcherHolder mdh = new MethodDispatcherHolder(objectMapper, entry.getValue(), method);
                    // Keys use the map key, not the class name. A map key "Page" with a method
                    // enable gives "Page.enable".
                    map.put(entry.getKey() + "." + method.getName(), mdh);
                }
            }
        }
        return map;
    }

    private synchronized MethodDispatcherHolder findMethodDispatcher(@NonNull String methodName) {
        if (mDispatchTable == null) {
            mDispatchTable = buildDispatchTable(mObjectMapper, mDomainHandlers);
        }
        return mDispatchTable.get(methodName);
    }

    /**
     * A method qualifies only if it has the DevtoolsMethod annotation, takes exactly (Context,
     * SimpleSession, JsonRpcRequest) in that order, and returns void or a JsonRpcResult type. Any
     * other method is skipped without error.
     */
    private static boolean isDevtoolsMethod(Method method) throws IllegalArgumentException {
        if (!method.isAnnotationPresent(DevtoolsMethod.class)) {
            return false;
        }
        Class<?>[] types = method.getParameterTypes();
        if (types.length != 3) {
            return false;
        }
        if (!types[0].equals(Context.class)) {
            return false;
        }
        if (!types[1].equals(SimpleSession.class)) {
            return false;
        }
        if (!types[2].equals(JsonRpcRequest.class)) {
            return false;
        }
        Class<?> retType = method.getReturnType();
        if (retType.equals(void.class)) {
            return true;
        }
        if (JsonRpcResult.class.isAssignableFrom(retType)) {
            return true;
        }

        return false;
    }

    /**
     * The table is built first because it may still be null. A name that already exists is
     * overwritten by the new domain's method. The new domain is not added to the constructor's
     * map.
     */
    public synchronized void addDomain(String domain, DevtoolsDomain object) {
        if (mDispatchTable == null) {
            mDispatchTable = buildDispatchTable(mObjectMapper, mDomainHandlers);
        }
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (isDevtoolsMethod(method)) {
                MethodDispatcherHolder mdh = new MethodDispatcherHolder(mObjectMapper, object, method);
                mDispatchTable.put(domain + "." + method.getName(), mdh);
            }
        }
    }

    @Nullable
    public JSONObject dispatch(
            @NonNull SimpleSession session,
            @NonNull String methodName,
            @NonNull JsonRpcRequest request) throws JsonRpcException {
        // An unknown name becomes a METHOD_NOT_FOUND error that carries the requested name.
        MethodDispatcherHolder methodDispatcher = findMethodDispatcher(methodName);
        if (methodDispatcher == null) {
            throw new JsonRpcException(
                    new JsonRpcError(
                            JsonRpcError.ErrorCode.METHOD_NOT_FOUND,
                            "Not implemented: " + methodName,
                            null));
        }
        JSONObject result = null;
        try {
            result = methodDispatcher.invoke(mApplicationContext, session, request);
        } catch (Throwable e) {
            // Method.invoke wraps a handler's exceptions in InvocationTargetException. Unwrapping
            // it lets the handler's own JsonRpcException reach the caller as a protocol error.
            if (e instanceof InvocationTargetException && e.getCause() instanceof JsonRpcException) {
                throw (JsonRpcException) e.getCause();
            }
            LogUtils.e("unhandled exception when execute MethodDispatcher#dispatch method:" + e);
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Binds one handler method to its domain instance and the mapper, and reads the async flag
     * once, at construction.
     */
    static class MethodDispatcherHolder {
        private final ObjectMapper mObjectMapper;
        private final DevtoolsDomain mTargetDomain;
        private final Method mTargetMethod;
        private final boolean isAsyncMethod;

        MethodDispatcherHolder(
                @NonNull ObjectMapper objectMapper,
                @NonNull DevtoolsDomain targetDomain,
                @NonNull Method targetMethod) {
            mObjectMapper = objectMapper;
            mTargetDomain = targetDomain;
            mTargetMethod = targetMethod;
            isAsyncMethod = targetMethod.getAnnotation(DevtoolsMethod.class).asyncMethod();
        }

        @Nullable
        JSONObject invoke(
                @NonNull Context applicationContext,
                @NonNull SimpleSession session,
                @NonNull JsonRpcRequest request
        ) throws InvocationTargetException, IllegalAccessException {
            Object result = mTargetMethod.invoke(mTargetDomain, applicationContext, session, request);
            // A void handler returns null. A synchronous call then answers with an empty
            // JSONObject, while an async one yields null.
            if (result == null || result instanceof EmptyResult) {
                if (isAsyncMethod) {
                    return null;
                } else {
                    return new JSONObject();
                }
            }
            JsonRpcResult theResult = (JsonRpcResult) result;
            // Any other result is a JsonRpcResult, as the registration check on return types
            // ensures, so the cast holds before the mapper converts it.
            return mObjectMapper.convertValue(theResult, JSONObject.class);
        }
    }
}
