/*
 * Reflection helpers for the devtools. They turn an object's instance fields into a JSONObject,
 * and they look up classes, fields and methods or invoke methods without checked exceptions. The
 * try helpers return null on failure, and the field and method ones also log the miss at debug
 * level through LogUtils, so callers must check for null.
 */
package com.taobao.android.dinamicx.devtools.utils;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReflectionUtil {

    private static final String TAG = "ReflectionUtil";

    /**
     * Per-thread set of the objects whose conversion is in progress. It compares by identity, so
     * equals overrides cannot merge or hide entries, and it guards the recursion below against
     * reference cycles.
     */
    private static final ThreadLocal<Set<Object>> CONVERTING = new ThreadLocal<Set<Object>>() {
        @Override
        protected Set<Object> initialValue() {
            return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        }
    };

    private ReflectionUtil() {

    }

    /**
     * Converts only the fields declared on the object's own runtime class, not inherited ones, and
     * skips static fields; object must be non-null. Null values become JSONObject.NULL, maps and
     * collections go to the org.json constructors, simple values are stored directly, and other
     * objects are converted recursively. A field whose read or conversion throws is left out
     * without notice.
     */
    public static JSONObject convertObjectToJsonObject(Object object) {
        Class<?> clazz = object.getClass();
        JSONObject jsonObject = new JSONObject();
        Field[] fields = clazz.getDeclaredFields(); // 获得属性
        for (Field field : fields) {
            try {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue; // 排除静态属性
                }
                field.setAccessible(true); // 设置属性是可以访问的
                Object val = field.get(object);// 得到此属性的值
                if (val == null) {
                    jsonObject.put(field.getName(), JSONObject.NULL);
                    continue;
                }

                if (val instanceof Map) {
                    JSONObject object1 = new JSONObject((Map<?, ?>) val);
                    jsonObject.put(field.getName(), object1);
                } else if (val instanceof Collection) {
                    JSONArray array = new JSONArray((Collection<?>) val);
                    jsonObject.put(field.getName(), array);
                } else {
                    // Primitive-typed fields, boxed numbers and booleans, strings and JSON values are
                    // stored as they are. Any other object not already being converted further up is
                    // converted field by field, recursively.
                    if (field.getType().isPrimitive()
                            || val instanceof Number
                            || val instanceof Boolean
                            || val instanceof String
                            || val instanceof JSONObject
                            || val instanceof JSONArray) {
                        jsonObject.put(field.getName(), val);
                    } else {
                        // The current object joins the path before recursing, and a value already
                        // on the path is left out. If A.b is B and B.a is A, converting A includes
                        // b, but B's field a is omitted inside it. Only the frame that added the
                        // object removes it, in finally, so the set returns to its prior state
                        // after each field.
                        Set<Object> path = CONVERTING.get();
                        boolean added = path.add(object);
                        try {
                            if (!path.contains(val)) {
                                JSONObject object1 = convertObjectToJsonObject(val);
                                jsonObject.put(field.getName(), object1);
                            }
                        } finally {
                            if (added) {
                                path.remove(object);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // 跳过无法转换的属性
            }
        }

        return jsonObject;
    }

    @Nullable
    public static Object getFieldValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    public static Class<?> tryGetClassForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Nullable
    public static Field tryGetDeclaredField(Class<?> clazz, String fieldName) {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            LogUtils.d(TAG, String.format(Locale.CHINA, "Could not retrieve %s field from %s", fieldName, clazz));

            return null;
        }
    }

    @Nullable
    public static Method tryGetDeclaredMethod(Class<?> clazz, String methodName, Class... parameterType) {
        try {
            return clazz.getDeclaredMethod(methodName, parameterType);
        } catch (NoSuchMethodException e) {
            LogUtils.d(TAG, String.format(Locale.CHINA, "Could not retrieve %s method from %s", methodName, clazz));

            return null;
        }
    }

    @Nullable
    public static Method tryGetMethod(Class<?> clazz, String methodName, Class... parameterType) {
        try {
            return clazz.getMethod(methodName, parameterType);
        } catch (NoSuchMethodException e) {
            LogUtils.d(TAG, String.format(Locale.CHINA, "Could not retrieve %s method from %s", methodName, clazz));

            return null;
        }
    }

    /**
     * A null method, an access failure or an exception thrown by the invoked method all return
     * null, so a null result cannot be told apart from a method that returned null.
     */
    public static Object tryInvokeMethod(Object receiver, Method method, Object... args) {
        if (method != null) {
            try {
                return method.invoke(receiver, args);
            } catch (Exception e) {
                LogUtils.d(TAG, String.format(Locale.CHINA, "Could not invoke %s method from %s", method, receiver));

                return null;
            }
        } else {
            return null;
        }
    }
}
