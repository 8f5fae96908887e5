package com.alipay.alipaysecuritysdk.modules.core;

/** Makes rpc service objects: an implementation of a service interface for a configuration. */
public abstract class RpcProxyFactory {

    public abstract <T> T createService(Class<T> service, RpcConfig config);
}
