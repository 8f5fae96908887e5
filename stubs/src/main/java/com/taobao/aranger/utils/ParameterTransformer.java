/* Stand-in for the ARanger IPC SDK's parameter packing (com.taobao.aranger.utils): each argument with its declared type's id. */
package com.taobao.aranger.utils;

import com.taobao.aranger.core.wrapper.ParameterWrapper;

import java.lang.reflect.Method;

public class ParameterTransformer {

    public static ParameterWrapper[] wrapperParameters(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        ParameterWrapper[] wrappers = new ParameterWrapper[types.length];
        for (int i = 0; i < types.length; i++) {
            wrappers[i] = new ParameterWrapper(TypeUtils.getClassId(types[i]), args == null ? null : args[i]);
        }
        return wrappers;
    }
}
