/* Stand-in for the ARanger IPC SDK's type helper (com.taobao.aranger.utils): void check and a type's id (its class name). */
package com.taobao.aranger.utils;

public class TypeUtils {

    public static boolean isVoid(Class<?> clazz) {
        return clazz == void.class || clazz == Void.class;
    }

    public static String getClassId(Class<?> clazz) {
        return clazz.getName();
    }
}
