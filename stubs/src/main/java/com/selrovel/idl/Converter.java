/* Stand-in for the IDL codec of the remote-call SDK (com.selrovel.idl.*): msgpack through the served msgpack-core. See README. */
package com.selrovel.idl;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Turns values read by {@link MessageReader} into the types a call declares. */
public final class Converter {
    /** Each value as its type ({@code types[i]} for {@code values[i]}). */
    public static Object[] convertAll(Type[] types, Object[] values) throws Exception {
        Object[] out = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            out[i] = convert(types[i], i < values.length ? values[i] : null);
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convert(Type type, Object value) throws Exception {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return raw != null && raw.isPrimitive() ? defaultOf(raw) : null;
        }
        if (raw == null || raw == Object.class || (raw.isInstance(value) && !(type instanceof ParameterizedType))) {
            return value;
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw) || raw == Boolean.class || raw == Character.class) {
            return scalar(raw, value);
        }
        if (raw == String.class) {
            return value instanceof byte[] ? new String((byte[]) value, "UTF-8") : value.toString();
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class<Enum>) raw, value.toString());
        }
        if (raw.isArray() && value instanceof List) {
            Type component = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType()
                    : raw.getComponentType();
            List<?> list = (List<?>) value;
            Object array = Array.newInstance(rawClass(component), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(array, i, convert(component, list.get(i)));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(raw) && value instanceof List) {
            Type element = typeArg(type, 0);
            Collection<Object> c = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
            for (Object o : (List<?>) value) {
                c.add(convert(element, o));
            }
            return c;
        }
        if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
            Type k = typeArg(type, 0);
            Type v = typeArg(type, 1);
            Map<Object, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                m.put(convert(k, e.getKey()), convert(v, e.getValue()));
            }
            return m;
        }
        if (value instanceof Map) {
            return bean(raw, (Map<?, ?>) value);
        }
        throw new IllegalArgumentException("cannot convert " + value.getClass().getName() + " to " + type);
    }

    private static Object bean(Class<?> raw, Map<?, ?> values) throws Exception {
        Constructor<?> ctor = raw.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object bean = ctor.newInstance();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !values.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                f.set(bean, convert(f.getGenericType(), values.get(f.getName())));
            }
        }
        return bean;
    }

    private static Object scalar(Class<?> raw, Object value) {
        if (raw == boolean.class || raw == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (raw == char.class || raw == Character.class) {
            String s = value.toString();
            return s.isEmpty() ? Character.valueOf((char) 0) : Character.valueOf(s.charAt(0));
        }
        Number n = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
        if (raw == int.class || raw == Integer.class) return n.intValue();
        if (raw == long.class || raw == Long.class) return n.longValue();
        if (raw == short.class || raw == Short.class) return n.shortValue();
        if (raw == byte.class || raw == Byte.class) return n.byteValue();
        if (raw == float.class || raw == Float.class) return n.floatValue();
        if (raw == double.class || raw == Double.class) return n.doubleValue();
        return n;
    }

    private static Object defaultOf(Class<?> p) {
        if (p == boolean.class) return Boolean.FALSE;
        if (p == char.class) return Character.valueOf((char) 0);
        return scalar(p, 0);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof GenericArrayType) {
            Class<?> c = rawClass(((GenericArrayType) type).getGenericComponentType());
            return c == null ? Object[].class : Array.newInstance(c, 0).getClass();
        }
        return Object.class;
    }

    private static Type typeArg(Type type, int i) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (i < args.length) return args[i];
        }
        return Object.class;
    }
}
