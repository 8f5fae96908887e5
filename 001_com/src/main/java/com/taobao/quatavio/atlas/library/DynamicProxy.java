package com.taobao.quatavio.atlas.library;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DynamicProxy implements InvocationHandler {

    private Object sub;

    public DynamicProxy(Object sub) {
        this.sub = sub;
    }

    public void clearTarget(){
        this.sub = null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        // After clearTarget every call returns null. For methods with a primitive return type, the
        // proxy then throws.
        return sub == null?null:method.invoke(sub, args);
    }

}
