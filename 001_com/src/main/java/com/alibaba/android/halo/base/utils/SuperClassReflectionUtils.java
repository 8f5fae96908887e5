package com.alibaba.android.halo.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reads fields and calls methods that a class or any of its superclasses declares. */
public final class SuperClassReflectionUtils {
    private SuperClassReflectionUtils() {
    }

    /** The declared method of that name and parameter types, searched up the class chain; or null. */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** Calls the method (searched up the class chain); null when it is missing or throws. */
    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
        Method method = getDeclaredMethod(object, methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(object, parameters == null ? new Object[0] : parameters);
        } catch (Exception e) {
            return null;
        }
    }

    /** The declared field of that name, searched up the class chain; or null. */
    public static Field getDeclaredField(Object object, String fieldName) {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The value of the field (searched up the class chain); null when it is missing. */
    public static Object getFieldValue(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        Field field = getDeclaredField(object, fieldName);
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
