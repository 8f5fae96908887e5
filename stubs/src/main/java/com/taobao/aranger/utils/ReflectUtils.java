/* Stand-in for the ARanger IPC SDK's reflection helper (com.taobao.aranger.utils): called members only. */
package com.taobao.aranger.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    /** A method declared by the class (any access), found with plain reflection. */
    public static Method getHideMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        return clazz.getDeclaredMethod(name, parameterTypes);
    }
}
