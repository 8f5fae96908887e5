/* Stand-in for the mPaaS RPC SDK (com.alipay.mobile.framework.service.*): no mPaaS gateway, every call fails as a network error. See README. */
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.service.common.MpaasRpcService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Proxies whose calls fail with RpcNetworkException: the app has no mPaaS gateway, so every
 * call is the network error the callers already handle. Object methods work as usual.
 */
public class MpaasRpcServiceImpl implements MpaasRpcService {

    /** Thrown by every proxied call. */
    public static class RpcNetworkException extends RuntimeException {
        public RpcNetworkException(String operation) {
            super("no mPaaS gateway in this app: " + operation);
        }
    }

    private static final Map<Object, RpcInvokeContext> CONTEXTS = new WeakHashMap<>();

    private final Context context;

    public MpaasRpcServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> service) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(p);
                        case "equals":
                            return p == args[0];
                        default:
                            return service.getName() + "@proxy";
                    }
                }
                String op = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : method.getName();
                throw new RpcNetworkException(op);
            }
        });
        synchronized (CONTEXTS) {
            CONTEXTS.put(proxy, new RpcInvokeContext());
        }
        return (T) proxy;
    }

    @Override
    public RpcInvokeContext getRpcInvokeContext(Object proxy) {
        synchronized (CONTEXTS) {
            RpcInvokeContext c = CONTEXTS.get(proxy);
            if (c == null) {
                c = new RpcInvokeContext();
                CONTEXTS.put(proxy, c);
            }
            return c;
        }
    }
}
