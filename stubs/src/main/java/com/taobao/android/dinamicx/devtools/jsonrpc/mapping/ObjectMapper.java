/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.devtools.jsonrpc.mapping;

import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Converts between objects and org.json values: an object's public and JsonProperty fields become
 * the members of a JSON object (enums through their JsonValue method, or their name), and back.
 */
public class ObjectMapper {

    @SuppressWarnings("unchecked")
    public <T> T convertValue(Object from, Class<T> to) {
        if (from == null) {
            return null;
        }
        try {
            if (to == JSONObject.class) {
                if (from instanceof JSONObject) {
                    return (T) from;
                }
                if (from instanceof String) {
                    try {
                        return (T) new JSONObject((String) from);
                    } catch (JSONException e) {
                        JSONObject message = new JSONObject();
                        message.put("message", from);
                        return (T) message;
                    }
                }
                Object json = toJson(from);
                return json instanceof JSONObject ? (T) json : null;
            }
            if (from instanceof JSONObject) {
                return (T) fromJson((JSONObject) from, to);
            }
            return to.isInstance(from) ? (T) from : null;
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Object toJson(Object value) throws JSONException, ReflectiveOperationException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return value;
        }
        if (value instanceof Enum) {
            for (Method m : value.getClass().getDeclaredMethods()) {
                if (m.isAnnotationPresent(JsonValue.class)) {
                    m.setAccessible(true);
                    return toJson(m.invoke(value));
                }
            }
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            JSONObject out = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return out;
        }
        if (value instanceof Collection) {
            JSONArray out = new JSONArray();
            for (Object o : (Collection<?>) value) {
                out.put(toJson(o));
            }
            return out;
        }
        if (value.getClass().isArray()) {
            JSONArray out = new JSONArray();
            int n = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < n; i++) {
                out.put(toJson(java.lang.reflect.Array.get(value, i)));
            }
            return out;
        }
        JSONObject out = new JSONObject();
        for (Field f : fields(value.getClass())) {
            Object v = f.get(value);
            if (v != null) {
                out.put(f.getName(), toJson(v));
            }
        }
        return out;
    }

    private Object fromJson(JSONObject json, Class<?> to) throws JSONException, ReflectiveOperationException {
        Constructor<?> constructor = to.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object out = constructor.newInstance();
        for (Field f : fields(to)) {
            if (!json.has(f.getName()) || json.isNull(f.getName())) {
                continue;
            }
            f.set(out, convert(json.get(f.getName()), f.getType(), f.getGenericType()));
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Object v, Class<?> type, Type generic) throws JSONException, ReflectiveOperationException {
        if (type.isInstance(v)) {
            return v;
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) v).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) v).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) v).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) v).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return v instanceof Boolean ? v : Boolean.parseBoolean(String.valueOf(v));
        }
        if (type == String.class) {
            return String.valueOf(v);
        }
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                if (String.valueOf(toJson(constant)).equals(String.valueOf(v))) {
                    return constant;
                }
            }
            return null;
        }
        if (List.class.isAssignableFrom(type) && v instanceof JSONArray) {
            Class<?> item = Object.class;
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    item = (Class<?>) arg;
                }
            }
            List list = new ArrayList();
            JSONArray array = (JSONArray) v;
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), item, item));
            }
            return list;
        }
        if (v instanceof JSONObject) {
            return fromJson((JSONObject) v, type);
        }
        return null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || f.isSynthetic()) {
                    continue;
                }
                if (Modifier.isPublic(mod) || f.isAnnotationPresent(JsonProperty.class)) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }
}
