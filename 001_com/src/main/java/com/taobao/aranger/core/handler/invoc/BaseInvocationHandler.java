package com.taobao.aranger.core.handler.invoc;

import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.exception.IPCException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation handler of an ARanger service proxy: each interface call is sent by
 * {@link #internalInvoke} and answers the value of its reply (null for a one-way or empty reply).
 */
public abstract class BaseInvocationHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Reply reply = internalInvoke(method, args);
        return reply == null ? null : reply.getResult();
    }

    public abstract Reply internalInvoke(Method method, Object[] args) throws IPCException;
}
