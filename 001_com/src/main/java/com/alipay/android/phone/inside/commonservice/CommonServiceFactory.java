package com.alipay.android.phone.inside.commonservice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The inside SDK's shared services. Its RPC service reaches no Alipay gateway here (the server is
 * not rebuilt): every call of a proxy fails as an unreachable network would, and the callers take
 * their error paths.
 */
public class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();

    private final RpcService rpcService = new RpcService();

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    public RpcService getRpcService() {
        return rpcService;
    }

    /** Makes the client of a server interface. */
    public static class RpcService {

        @SuppressWarnings("unchecked")
        public <T> T getRpcProxy(final Class<T> api) {
            return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getDeclaringClass() == Object.class) {
                        if ("equals".equals(method.getName())) {
                            return proxy == args[0];
                        }
                        return "hashCode".equals(method.getName())
                                ? (Object) System.identityHashCode(proxy) : "RpcProxy(" + api.getName() + ")";
                    }
                    throw new IllegalStateException("rpc gateway unreachable: " + api.getSimpleName() + "." + method.getName());
                }
            });
        }
    }
}
