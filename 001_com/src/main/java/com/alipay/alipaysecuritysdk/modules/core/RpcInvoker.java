package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Carries out rpc service calls. A service method marked {@link RpcMethod} names its server
 * operation with {@link RpcOperation}; the call is kept (operation and argument) and, as no rpc
 * gateway is wired into this build, answers null, which callers treat as a failed call.
 */
public class RpcInvoker {

    /** One call made through a proxy. */
    public static final class Call {
        public final String operation;
        public final Object request;

        Call(String operation, Object request) {
            this.operation = operation;
            this.request = request;
        }
    }

    private final PluginHost mHost;
    private final List<Call> mCalls = Collections.synchronizedList(new ArrayList<Call>());

    public RpcInvoker(PluginHost host) {
        mHost = host;
    }

    public PluginHost getHost() {
        return mHost;
    }

    /** The calls made so far, oldest first. */
    public List<Call> getCalls() {
        synchronized (mCalls) {
            return new ArrayList<>(mCalls);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T createProxy(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return service.getName() + "@rpc";
                    }
                }
                RpcOperation operation = method.getAnnotation(RpcOperation.class);
                if (operation == null || method.getAnnotation(RpcMethod.class) == null) {
                    throw new UnsupportedOperationException("not an rpc method: " + method.getName());
                }
                mCalls.add(new Call(operation.value(), args == null || args.length == 0 ? null : args[0]));
                return null;
            }
        });
    }
}
