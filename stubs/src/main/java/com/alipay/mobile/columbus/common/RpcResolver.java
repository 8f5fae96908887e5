/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** The survey server's RPC: no server is reached here, so every call fails as a network error would. */
public class RpcResolver {

    @SuppressWarnings("unchecked")
    public static <T> T getRpcProxy(final Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    return "hashCode".equals(method.getName()) ? (Object) System.identityHashCode(proxy) : "RpcProxy(" + api.getName() + ")";
                }
                throw new IllegalStateException("survey server unreachable: " + method.getName());
            }
        });
    }
}
