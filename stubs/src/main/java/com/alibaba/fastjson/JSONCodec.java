/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson;

import android.util.Base64;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The engine of the stand-in. Gson's {@link JsonReader} (lenient: comments, single quotes, unquoted
 * names) reads text into JSONObject/JSONArray/String/number/Boolean values, Gson's {@link JsonWriter}
 * writes them, and Gson's type helpers resolve generic types and create instances without a no-arg
 * constructor. Values and Java objects are mapped to each other by fastjson's rules: a bean is written
 * from its getters and public fields (sorted by name), read through its setters and fields; names
 * come from {@link JSONField#name()}.
 */
public final class JSONCodec {

    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();
    private static final ThreadLocal<IdentityHashMap<Object, ObjectDeserializer>> IN_DESERIALIZER =
            new ThreadLocal<IdentityHashMap<Object, ObjectDeserializer>>() {
                @Override
                protected IdentityHashMap<Object, ObjectDeserializer> initialValue() {
                    return new IdentityHashMap<>();
                }
            };
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};

    // ================================================================ text -> values

    /** Parses JSON text; null or blank text gives null. */
    public static Object parse(String text, int features) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.isEmpty()) {
            return null;
        }
        char c = s.charAt(0);
        if (Character.isLetter(c) && !s.equals("true") && !s.equals("false") && !s.equals("null")) {
            throw new JSONException("syntax error, text: " + abbreviate(s));
        }
        try {
            JsonReader r = new JsonReader(new StringReader(s));
            r.setLenient(true);
            Object v = read(r, features);
            if (r.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("syntax error, not all text read: " + abbreviate(s));
            }
            return v;
        } catch (JSONException e) {
            throw e;
        } catch (IOException | RuntimeException e) {
            throw new JSONException("syntax error, " + e.getMessage(), e);
        }
    }

    private static Object read(JsonReader r, int features) throws IOException {
        switch (r.peek()) {
            case BEGIN_OBJECT: {
                JSONObject o = new JSONObject();
                r.beginObject();
                while (r.hasNext()) {
                    String name = r.nextName();
                    o.put(name, read(r, features));
                }
                r.endObject();
                return o;
            }
            case BEGIN_ARRAY: {
                JSONArray a = new JSONArray();
                r.beginArray();
                while (r.hasNext()) {
                    a.add(read(r, features));
                }
                r.endArray();
                return a;
            }
            case STRING:
                return r.nextString();
            case NUMBER:
                return number(r.nextString(), features);
            case BOOLEAN:
                return r.nextBoolean();
            case NULL:
                r.nextNull();
                return null;
            default:
                throw new JSONException("syntax error at " + r.getPath());
        }
    }

    /** Integers as Integer, Long or BigInteger; decimals as BigDecimal (Double without UseBigDecimal). */
    private static Object number(String s, int features) {
        if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
            try {
                long l = Long.parseLong(s);
                if (l == (int) l) {
                    return (int) l;
                }
                return l;
            } catch (NumberFormatException e) {
                return new BigInteger(s);
            }
        }
        if (Feature.isEnabled(features, Feature.UseBigDecimal)) {
            try {
                return new BigDecimal(s);
            } catch (NumberFormatException e) {
                // NaN or Infinity
            }
        }
        return Double.parseDouble(s);
    }

    private static String abbreviate(String s) {
        return s.length() > 64 ? s.substring(0, 64) + "..." : s;
    }

    // ================================================================ objects -> text

    public static String toJSONString(Object object, int features) {
        StringWriter out = new StringWriter();
        write(out, object, features);
        return out.toString();
    }

    public static void write(Writer out, Object object, int features) {
        try {
            JsonWriter w = new JsonWriter(out);
            w.setLenient(true);
            w.setHtmlSafe(false);
            w.setSerializeNulls(true);
            if (SerializerFeature.isEnabled(features, SerializerFeature.PrettyFormat)) {
                w.setIndent("\t");
            }
            // Only PrettyFormat, BrowserCompatible, WriteSlashAsSpecial, WriteMapNullValue and
            // WriteClassName change the output in this stub. fastjson also honors features such as
            // WriteNullStringAsEmpty, WriteNullListAsEmpty, UseSingleQuotes and
            // WriteDateUseDateFormat, which are ignored here. So, for example, a Date is always
            // written as epoch milliseconds.
            new Out(w, features).value(object);
            w.flush();
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    private static final class Out {
        final JsonWriter w;
        final int features;
        final boolean escape;
        final IdentityHashMap<Object, Boolean> open = new IdentityHashMap<>();

        Out(JsonWriter w, int features) {
            this.w = w;
            this.features = features;
            this.escape = SerializerFeature.isEnabled(features, SerializerFeature.BrowserCompatible)
                    || SerializerFeature.isEnabled(features, SerializerFeature.WriteSlashAsSpecial);
        }

        boolean on(SerializerFeature f) {
            return SerializerFeature.isEnabled(features, f);
        }

        void value(Object v) throws IOException {
            if (v == null) {
                w.nullValue();
            } else if (v instanceof CharSequence || v instanceof Character) {
                string(v.toString());
            } else if (v instanceof Boolean) {
                w.value((Boolean) v);
            } else if (v instanceof AtomicBoolean) {
                w.value(((AtomicBoolean) v).get());
            } else if (v instanceof Number) {
                Number n = (Number) v;
                if ((n instanceof Double || n instanceof Float)
                        && (Double.isNaN(n.doubleValue()) || Double.isInfinite(n.doubleValue()))) {
                    w.nullValue();
                } else {
                    w.value(n);
                }
            } else if (v instanceof Enum) {
                string(((Enum<?>) v).name());
            } else if (v instanceof Date) {
                w.value(((Date) v).getTime());
            } else if (v instanceof Calendar) {
                w.value(((Calendar) v).getTimeInMillis());
            } else if (v instanceof byte[]) {
                string(Base64.encodeToString((byte[]) v, Base64.NO_WRAP));
            } else if (v instanceof Class) {
                string(((Class<?>) v).getName());
            } else if (isPlainText(v)) {
                string(v.toString());
            } else if (open.containsKey(v)) {
                w.nullValue(); // a cycle: fastjson writes a reference here
            } else {
                open.put(v, Boolean.TRUE);
                if (v instanceof Map) {
                    map((Map<?, ?>) v);
                } else if (v instanceof Iterable) {
                    w.beginArray();
                    for (Object e : (Iterable<?>) v) {
                        value(e);
                    }
                    w.endArray();
                } else if (v.getClass().isArray()) {
                    w.beginArray();
                    for (int i = 0, n = Array.getLength(v); i < n; i++) {
                        value(Array.get(v, i));
                    }
                    w.endArray();
                } else {
                    bean(v);
                }
                open.remove(v);
            }
        }

        void map(Map<?, ?> m) throws IOException {
            w.beginObject();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (e.getValue() == null && !on(SerializerFeature.WriteMapNullValue)) {
                    continue;
                }
                // Every key is written as a quoted string via String.valueOf. fastjson writes a
                // non-string key such as an Integer unquoted unless WriteNonStringKeyAsString is
                // on.
                w.name(String.valueOf(e.getKey()));
                value(e.getValue());
            }
            w.endObject();
        }

        void bean(Object o) throws IOException {
            Bean b = Bean.of(o.getClass());
            w.beginObject();
            // Of a class's @JSONType serialzeFeatures, only WriteClassName is looked at here.
            // fastjson applies the other features listed there to that class as well.
            if (on(SerializerFeature.WriteClassName) || (b.features & SerializerFeature.WriteClassName.mask) != 0) {
                w.name(b.typeKey);
                string(b.typeName != null ? b.typeName : o.getClass().getName());
            }
            for (Prop p : b.getters) {
                Object pv;
                try {
                    pv = p.get(o);
                } catch (Exception e) {
                    throw new JSONException("write javaBean error, " + o.getClass().getName() + "." + p.name, unwrap(e));
                }
                if (pv == null && !on(SerializerFeature.WriteMapNullValue)) {
                    continue;
                }
                w.name(p.name);
                value(pv);
            }
            w.endObject();
        }

        void string(String s) throws IOException {
            if (!escape) {
                w.value(s);
                return;
            }
            boolean slash = on(SerializerFeature.WriteSlashAsSpecial);
            boolean ascii = on(SerializerFeature.BrowserCompatible);
            StringBuilder b = new StringBuilder(s.length() + 2).append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    case '\b': b.append("\\b"); break;
                    case '\f': b.append("\\f"); break;
                    case '/': b.append(slash ? "\\/" : "/"); break;
                    default:
                        if (c < 0x20 || (ascii && c > 0x7e) || c == '\u2028' || c == '\u2029') {
                            b.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            w.jsonValue(b.append('"').toString());
        }
    }

    /** JDK values that JSON holds as their text. */
    private static boolean isPlainText(Object v) {
        return v instanceof java.util.UUID || v instanceof java.net.URI || v instanceof java.net.URL
                || v instanceof Locale || v instanceof java.io.File || v instanceof java.util.TimeZone
                || v instanceof java.nio.charset.Charset || v instanceof java.util.Currency;
    }

    // ================================================================ objects -> values

    /** The JSONObject/JSONArray form of an object: maps, collections, arrays and beans; scalars stay. */
    public static Object toJSON(Object v) {
        return toJSON(v, new IdentityHashMap<Object, Boolean>());
    }

    private static Object toJSON(Object v, IdentityHashMap<Object, Boolean> open) {
        if (v == null || v instanceof JSON || v instanceof CharSequence || v instanceof Number
                || v instanceof Boolean || v instanceof Character || v instanceof Date || v instanceof byte[]) {
            return v instanceof CharSequence ? v.toString() : v;
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof Class) {
            return ((Class<?>) v).getName();
        }
        if (isPlainText(v)) {
            return v.toString();
        }
        if (open.containsKey(v)) {
            return null;
        }
        open.put(v, Boolean.TRUE);
        try {
            if (v instanceof Map) {
                JSONObject o = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    o.put(String.valueOf(e.getKey()), toJSON(e.getValue(), open));
                }
                return o;
            }
            if (v instanceof Iterable) {
                JSONArray a = new JSONArray();
                for (Object e : (Iterable<?>) v) {
                    a.add(toJSON(e, open));
                }
                return a;
            }
            if (v.getClass().isArray()) {
                JSONArray a = new JSONArray();
                for (int i = 0, n = Array.getLength(v); i < n; i++) {
                    a.add(toJSON(Array.get(v, i), open));
                }
                return a;
            }
            JSONObject o = new JSONObject();
            for (Prop p : Bean.of(v.getClass()).getters) {
                try {
                    o.put(p.name, toJSON(p.get(v), open));
                } catch (Exception e) {
                    throw new JSONException("toJSON error, " + v.getClass().getName() + "." + p.name, unwrap(e));
                }
            }
            return o;
        } finally {
            open.remove(v);
        }
    }

    // ================================================================ values -> typed objects

    /** Converts a parsed value (or any object) to the given type, as fastjson's casts do. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object v, Type type, ParserConfig config) {
        return (T) castValue(v, type, config == null ? ParserConfig.getGlobalInstance() : config);
    }

    private static Object castValue(Object v, Type type, ParserConfig config) {
        type = bound(type);
        Class<?> raw = $Gson$Types.getRawType(type);
        if (v != null) {
            ObjectDeserializer d = config.getDeserializer(type);
            IdentityHashMap<Object, ObjectDeserializer> busy = IN_DESERIALIZER.get();
            if (d != null && busy.get(v) != d) {
                busy.put(v, d);
                try {
                    return d.deserialze(DefaultJSONParser.of(v, config), type, null);
                } finally {
                    busy.remove(v);
                }
            }
        }
        if (v == null || raw == Object.class || raw == java.io.Serializable.class) {
            return v;
        }
        if (raw.isPrimitive()) {
            raw = primitiveWrapper(raw);
        }
        if (raw == String.class || raw == CharSequence.class) {
            return toStr(v);
        }
        if (raw == Integer.class) {
            return toInt(v);
        }
        if (raw == Long.class) {
            return toLong(v);
        }
        if (raw == Boolean.class) {
            return toBoolean(v);
        }
        if (raw == Double.class) {
            return toDouble(v);
        }
        if (raw == Float.class) {
            return toFloat(v);
        }
        if (raw == Short.class) {
            return toShort(v);
        }
        if (raw == Byte.class) {
            return toByte(v);
        }
        if (raw == Character.class) {
            if (v instanceof Character) {
                return v;
            }
            if (v instanceof Number) {
                return (char) ((Number) v).intValue();
            }
            String s = v.toString();
            return s.isEmpty() ? null : (Object) s.charAt(0);
        }
        if (raw == BigDecimal.class || raw == Number.class) {
            return raw == Number.class && v instanceof Number ? v : toBigDecimal(v);
        }
        if (raw == BigInteger.class) {
            return toBigInteger(v);
        }
        if (raw.isEnum()) {
            return toEnum(v, raw);
        }
        if (raw == Date.class) {
            return toDate(v);
        }
        if (raw == JSONObject.class) {
            return toJSONObject(v);
        }
        if (raw == JSONArray.class) {
            return toJSONArray(v);
        }
        if (raw.isInstance(v) && !(v instanceof Map) && !(v instanceof Collection)) {
            return v;
        }
        if (v instanceof String) {
            if (raw == byte[].class) {
                return Base64.decode((String) v, Base64.DEFAULT);
            }
            String s = ((String) v).trim();
            if (s.isEmpty() || s.equals("null")) {
                return null;
            }
            v = parse(s, JSON.DEFAULT_PARSER_FEATURE);
        }
        if (raw.isArray()) {
            return toArray(v, type, config);
        }
        if (Collection.class.isAssignableFrom(raw) || raw == Iterable.class) {
            return toCollection(v, type, raw, config);
        }
        if (Map.class.isAssignableFrom(raw)) {
            return toMap(v, type, raw, config);
        }
        if (!(v instanceof Map)) {
            Object json = toJSON(v);
            if (!(json instanceof Map)) {
                throw new JSONException("can not cast to " + type + ", value: " + v);
            }
            v = json;
        }
        return toBean((Map<?, ?>) v, type, raw, config);
    }

    private static Type bound(Type type) {
        while (type instanceof TypeVariable || type instanceof WildcardType) {
            Type[] upper = type instanceof TypeVariable ? ((TypeVariable<?>) type).getBounds()
                    : ((WildcardType) type).getUpperBounds();
            type = upper.length == 0 ? Object.class : upper[0];
        }
        return type == null ? Object.class : type;
    }

    private static Class<?> primitiveWrapper(Class<?> c) {
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }

    private static Object toArray(Object v, Type type, ParserConfig config) {
        Type componentType = $Gson$Types.getArrayComponentType(type);
        Class<?> component = $Gson$Types.getRawType(bound(componentType));
        List<?> items = items(v);
        Object array = Array.newInstance(component, items.size());
        for (int i = 0; i < items.size(); i++) {
            Object e = castValue(items.get(i), componentType, config);
            if (e != null || !component.isPrimitive()) {
                Array.set(array, i, e);
            }
        }
        return array;
    }

    private static List<?> items(Object v) {
        if (v instanceof List) {
            return (List<?>) v;
        }
        if (v instanceof Collection) {
            return new ArrayList<>((Collection<?>) v);
        }
        if (v.getClass().isArray()) {
            List<Object> l = new ArrayList<>();
            for (int i = 0, n = Array.getLength(v); i < n; i++) {
                l.add(Array.get(v, i));
            }
            return l;
        }
        return Collections.singletonList(v);
    }

    @SuppressWarnings("unchecked")
    private static Object toCollection(Object v, Type type, Class<?> raw, ParserConfig config) {
        Type elementType = raw == Iterable.class ? Object.class
                : bound($Gson$Types.getCollectionElementType(type, raw));
        if (v instanceof JSONArray && elementType == Object.class && raw.isAssignableFrom(JSONArray.class)) {
            return v;
        }
        Collection<Object> out;
        if (raw == JSONArray.class) {
            out = new JSONArray();
        } else if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            out = (Collection<Object>) newInstance(raw);
        } else if (raw.isAssignableFrom(ArrayList.class)) {
            out = new ArrayList<>();
        } else if (raw.isAssignableFrom(LinkedHashSet.class)) {
            out = new LinkedHashSet<>();
        } else if (raw.isAssignableFrom(TreeSet.class)) {
            out = new TreeSet<>();
        } else if (raw.isAssignableFrom(ArrayDeque.class)) {
            out = new ArrayDeque<>();
        } else if (raw.isAssignableFrom(LinkedList.class)) {
            out = new LinkedList<>();
        } else {
            throw new JSONException("can not create collection " + raw.getName());
        }
        for (Object e : items(v)) {
            out.add(castValue(e, elementType, config));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object toMap(Object v, Type type, Class<?> raw, ParserConfig config) {
        if (!(v instanceof Map)) {
            throw new JSONException("can not cast to " + type + ", value: " + v);
        }
        Type[] kv = $Gson$Types.getMapKeyAndValueTypes(type, raw);
        Type keyType = bound(kv[0]);
        Type valueType = bound(kv[1]);
        if (v instanceof JSONObject && raw.isAssignableFrom(JSONObject.class) && valueType == Object.class
                && (keyType == Object.class || keyType == String.class)) {
            return v;
        }
        Map<Object, Object> out;
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            out = (Map<Object, Object>) newInstance(raw);
        } else if (raw.isAssignableFrom(LinkedHashMap.class)) {
            out = new LinkedHashMap<>();
        } else if (raw.isAssignableFrom(TreeMap.class)) {
            out = new TreeMap<>();
        } else if (raw.isAssignableFrom(ConcurrentHashMap.class)) {
            out = new ConcurrentHashMap<>();
        } else {
            throw new JSONException("can not create map " + raw.getName());
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            Object key = keyType == Object.class || keyType == String.class ? String.valueOf(e.getKey())
                    : castValue(e.getKey(), keyType, config);
            Object value = castValue(e.getValue(), valueType, config);
            if (value != null || !(out instanceof ConcurrentHashMap)) {
                out.put(key, value);
            }
        }
        return out;
    }

    private static Object toBean(Map<?, ?> m, Type type, Class<?> raw, ParserConfig config) {
        Bean declared = Bean.of(raw);
        Object typeValue = m.get(declared.typeKey);
        Class<?> target = raw;
        boolean typed = false;
        if (typeValue instanceof String) {
            Class<?> sub = declared.subtype((String) typeValue, 0);
            if (sub != null) {
                target = sub;
                typed = true;
            }
        }
        if (target.isInterface() || Modifier.isAbstract(target.getModifiers())) {
            throw new JSONException("can not create instance of " + target.getName()
                    + (typeValue == null ? "" : " for type " + typeValue));
        }
        Bean b = target == raw ? declared : Bean.of(target);
        Type context = target == raw ? type : target;
        Object bean = newInstance(target);
        for (Map.Entry<?, ?> e : m.entrySet()) {
            String key = String.valueOf(e.getKey());
            if ((typed || key.equals("@type")) && key.equals(b.typeKey)) {
                continue;
            }
            Prop p = b.setter(key);
            if (p == null) {
                continue;
            }
            Type pt = $Gson$Types.resolve(context, target, p.type);
            Object pv = castValue(e.getValue(), pt, config);
            if (pv == null && p.raw.isPrimitive()) {
                continue;
            }
            try {
                p.set(bean, pv);
            } catch (Exception ex) {
                throw new JSONException("set property error, " + target.getName() + "." + p.name, unwrap(ex));
            }
        }
        return bean;
    }

    private static Object newInstance(Class<?> c) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (NoSuchMethodException e) {
            try {
                // A class with no no-arg constructor is allocated without running any constructor,
                // so its field initializers do not run and only keys matching a setter or field
                // get set. fastjson instead passes the values to a constructor it picks as
                // creator, such as one marked @JSONCreator.
                return UnsafeAllocator.INSTANCE.newInstance(c);
            } catch (Exception ex) {
                throw new JSONException("can not create instance of " + c.getName(), ex);
            }
        } catch (Exception e) {
            throw new JSONException("can not create instance of " + c.getName(), unwrap(e));
        }
    }

    private static Throwable unwrap(Exception e) {
        return e instanceof InvocationTargetException ? ((InvocationTargetException) e).getTargetException() : e;
    }

    // ================================================================ scalar conversions

    public static JSONObject toJSONObject(Object v) {
        if (v == null || v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof String) {
            return JSON.parseObject((String) v);
        }
        if (v instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) v;
            return new JSONObject(m);
        }
        Object json = toJSON(v);
        if (json instanceof JSONObject) {
            return (JSONObject) json;
        }
        throw new JSONException("can not cast to JSONObject, value: " + v);
    }

    public static JSONArray toJSONArray(Object v) {
        if (v == null || v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof String) {
            return JSON.parseArray((String) v);
        }
        if (v instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> l = (List<Object>) v;
            return new JSONArray(l);
        }
        Object json = toJSON(v);
        if (json instanceof JSONArray) {
            return (JSONArray) json;
        }
        throw new JSONException("can not cast to JSONArray, value: " + v);
    }

    /** Text of a value: strings as they are, maps/lists/arrays/beans as JSON, the rest by toString. */
    public static String toStr(Object v) {
        if (v == null || v instanceof String) {
            return (String) v;
        }
        if (v instanceof Map || v instanceof Collection || v.getClass().isArray()) {
            return toJSONString(v, 0);
        }
        return v.toString();
    }

    /** A number's text without grouping commas; null for "", "null" or "NULL". */
    private static String numberText(Object v) {
        String s = v.toString().trim();
        if (s.isEmpty() || s.equalsIgnoreCase("null")) {
            return null;
        }
        return s.indexOf(',') >= 0 ? s.replace(",", "") : s;
    }

    private static BigDecimal decimal(Object v, String type) {
        String s = numberText(v);
        if (s == null) {
            return null;
        }
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to " + type + ", value : " + v);
        }
    }

    public static Integer toInt(Object v) {
        if (v == null || v instanceof Integer) {
            return (Integer) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        BigDecimal d = decimal(v, "int");
        return d == null ? null : d.intValue();
    }

    public static Long toLong(Object v) {
        if (v == null || v instanceof Long) {
            return (Long) v;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        BigDecimal d = decimal(v, "long");
        return d == null ? null : d.longValue();
    }

    public static Short toShort(Object v) {
        Integer i = toInt(v);
        return i == null ? null : i.shortValue();
    }

    public static Byte toByte(Object v) {
        Integer i = toInt(v);
        return i == null ? null : i.byteValue();
    }

    public static Double toDouble(Object v) {
        if (v == null || v instanceof Double) {
            return (Double) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1D : 0D;
        }
        String s = numberText(v);
        try {
            return s == null ? null : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to double, value : " + v);
        }
    }

    public static Float toFloat(Object v) {
        if (v == null || v instanceof Float) {
            return (Float) v;
        }
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        Double d = toDouble(v);
        return d == null ? null : d.floatValue();
    }

    public static BigDecimal toBigDecimal(Object v) {
        if (v == null || v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        if (v instanceof BigInteger) {
            return new BigDecimal((BigInteger) v);
        }
        if (v instanceof Double || v instanceof Float) {
            return BigDecimal.valueOf(((Number) v).doubleValue());
        }
        if (v instanceof Number) {
            return BigDecimal.valueOf(((Number) v).longValue());
        }
        return decimal(v, "BigDecimal");
    }

    public static BigInteger toBigInteger(Object v) {
        if (v == null || v instanceof BigInteger) {
            return (BigInteger) v;
        }
        BigDecimal d = toBigDecimal(v);
        return d == null ? null : d.toBigInteger();
    }

    /** true, "true", "1", "Y", "T" or the number 1 are true; false, "false", "0", "N", "F", 0 false. */
    public static Boolean toBoolean(Object v) {
        if (v == null || v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() == 1;
        }
        String s = v.toString().trim();
        if (s.isEmpty() || s.equalsIgnoreCase("null")) {
            return null;
        }
        if (s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("T")) {
            return Boolean.TRUE;
        }
        if (s.equalsIgnoreCase("false") || s.equals("0") || s.equalsIgnoreCase("N") || s.equalsIgnoreCase("F")) {
            return Boolean.FALSE;
        }
        throw new JSONException("can not cast to boolean, value : " + v);
    }

    /** Dates from milliseconds or from text in the usual date formats. */
    public static Date toDate(Object v) {
        if (v == null || v instanceof Date) {
            return (Date) v;
        }
        if (v instanceof Calendar) {
            return ((Calendar) v).getTime();
        }
        if (v instanceof Number) {
            return new Date(((Number) v).longValue());
        }
        String s = v.toString().trim();
        if (s.isEmpty() || s.equalsIgnoreCase("null")) {
            return null;
        }
        if (s.matches("-?\\d+")) {
            return new Date(Long.parseLong(s));
        }
        // Only the patterns whose length (quotes removed) equals the text's are tried. For
        // example, 19-character text tries the three date-and-time patterns without millis. Other
        // date text, such as ISO 8601 with a zone offset, which fastjson reads, throws here.
        for (String format : DATE_FORMATS) {
            if (format.replace("'", "").length() == s.length()) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat(format, Locale.ROOT);
                    f.setLenient(false);
                    return f.parse(s);
                } catch (ParseException e) {
                    // next format
                }
            }
        }
        throw new JSONException("can not cast to Date, value : " + v);
    }

    private static Object toEnum(Object v, Class<?> raw) {
        Object[] constants = raw.getEnumConstants();
        if (v instanceof Number) {
            int i = ((Number) v).intValue();
            return i >= 0 && i < constants.length ? constants[i] : null;
        }
        String s = v.toString();
        for (Object c : constants) {
            if (((Enum<?>) c).name().equals(s)) {
                return c;
            }
        }
        return null;
    }

    // ================================================================ bean properties

    /** A property: read through a getter or field, written through a setter or field. */
    private static final class Prop {
        final String name;
        final Method method;
        final Field field;
        final Type type;
        final Class<?> raw;

        Prop(String name, Method method, Field field) {
            this.name = name;
            this.method = method;
            this.field = field;
            if (method != null) {
                type = method.getParameterTypes().length == 1 ? method.getGenericParameterTypes()[0]
                        : method.getGenericReturnType();
                raw = method.getParameterTypes().length == 1 ? method.getParameterTypes()[0] : method.getReturnType();
            } else {
                type = field.getGenericType();
                raw = field.getType();
            }
            // public members of a class that is not public are reached too
            Bean.accessible(method != null ? method : field);
        }

        Object get(Object o) throws Exception {
            return method != null ? method.invoke(o) : field.get(o);
        }

        void set(Object o, Object v) throws Exception {
            if (method != null) {
                method.invoke(o, v);
            } else {
                field.set(o, v);
            }
        }
    }

    /** The properties of a class and its {@link JSONType} settings. */
    private static final class Bean {
        final Class<?> type;
        final List<Prop> getters = new ArrayList<>();
        final Map<String, Prop> setters = new HashMap<>();
        final Map<String, Prop> loose = new HashMap<>();
        final String typeKey;
        final String typeName;
        final Class<?>[] seeAlso;
        final int features;

        static Bean of(Class<?> c) {
            Bean b = BEANS.get(c);
            if (b == null) {
                b = new Bean(c);
                BEANS.put(c, b);
            }
            return b;
        }

        private Bean(Class<?> c) {
            type = c;
            // Only typeName, seeAlso, serialzeFeatures and typeKey of @JSONType are read. fastjson
            // also applies attributes such as ignores, includes and orders, which have no effect
            // here.
            JSONType t = c.getAnnotation(JSONType.class);
            typeName = t == null || t.typeName().isEmpty() ? null : t.typeName();
            seeAlso = t == null ? new Class<?>[0] : t.seeAlso();
            features = t == null ? 0 : SerializerFeature.of(t.serialzeFeatures());
            String key = null;
            for (Class<?> k = c; k != null && key == null; k = k.getSuperclass()) {
                JSONType kt = k.getAnnotation(JSONType.class);
                if (kt != null && !kt.typeKey().isEmpty()) {
                    key = kt.typeKey();
                }
            }
            typeKey = key == null ? "@type" : key;
            if (!isOwnType(c)) {
                return;
            }
            readGetters(c);
            readSetters(c);
        }

        /** Classes of the JDK and the platform are not mapped property by property. */
        private static boolean isOwnType(Class<?> c) {
            String n = c.getName();
            return !(n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.")
                    || n.startsWith("kotlin.") || c.isPrimitive() || c.isArray());
        }

        private void readGetters(Class<?> c) {
            Map<String, Prop> byName = new TreeMap<>();
            for (Method m : c.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0 || m.isBridge()
                        || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String n = m.getName();
                String p;
                if (n.startsWith("get") && n.length() > 3) {
                    p = propertyName(c, n.substring(3));
                } else if (n.startsWith("is") && n.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    p = propertyName(c, n.substring(2));
                } else {
                    continue;
                }
                if (p == null) {
                    continue;
                }
                Field f = field(c, p);
                if (f == null && n.startsWith("is")) {
                    f = field(c, n);
                }
                // Only name, serialize and deserialize of @JSONField are used. fastjson also
                // applies ordinal to the property order and format to dates; both are ignored
                // here, so written properties always come out sorted by name.
                JSONField a = m.getAnnotation(JSONField.class);
                if (a == null && f != null) {
                    a = f.getAnnotation(JSONField.class);
                }
                if ((a != null && !a.serialize()) || (f != null && Modifier.isTransient(f.getModifiers()))) {
                    continue;
                }
                String name = a != null && !a.name().isEmpty() ? a.name() : p;
                byName.put(name, new Prop(name, m, null));
            }
            for (Field f : c.getFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                    continue;
                }
                JSONField a = f.getAnnotation(JSONField.class);
                if (a != null && !a.serialize()) {
                    continue;
                }
                String name = a != null && !a.name().isEmpty() ? a.name() : f.getName();
                if (!byName.containsKey(name)) {
                    byName.put(name, new Prop(name, null, f));
                }
            }
            getters.addAll(byName.values());
        }

        private void readSetters(Class<?> c) {
            for (Method m : c.getMethods()) {
                String n = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1 || m.isBridge()
                        || !n.startsWith("set") || n.length() <= 3) {
                    continue;
                }
                String p = propertyName(c, n.substring(3));
                if (p == null) {
                    continue;
                }
                Field f = field(c, p);
                if (f == null && (m.getParameterTypes()[0] == boolean.class || m.getParameterTypes()[0] == Boolean.class)) {
                    f = field(c, "is" + n.substring(3));
                }
                JSONField a = m.getAnnotation(JSONField.class);
                if (a == null && f != null) {
                    a = f.getAnnotation(JSONField.class);
                }
                if (a != null && !a.deserialize()) {
                    continue;
                }
                String name = a != null && !a.name().isEmpty() ? a.name() : p;
                if (!setters.containsKey(name)) {
                    setters.put(name, new Prop(name, m, null));
                }
            }
            // Fields without a setter (public ones, and the private fields of beans such as Kotlin
            // data classes) are set directly.
            for (Class<?> k = c; k != null && isOwnType(k); k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    JSONField a = f.getAnnotation(JSONField.class);
                    if (a != null && !a.deserialize()) {
                        continue;
                    }
                    String name = a != null && !a.name().isEmpty() ? a.name() : f.getName();
                    // Non-public fields are set here whenever setAccessible succeeds. fastjson
                    // sets non-public fields only when Feature.SupportNonPublicField is on.
                    if (!setters.containsKey(name) && accessible(f)) {
                        setters.put(name, new Prop(name, null, f));
                    }
                }
            }
            for (Prop p : setters.values()) {
                String name = normalize(p.name);
                if (!loose.containsKey(name)) {
                    loose.put(name, p);
                }
            }
        }

        private static boolean accessible(AccessibleObject o) {
            try {
                o.setAccessible(true);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        /** The setter for a key: its exact name, else case, '_' and '-' ignored. */
        Prop setter(String key) {
            Prop p = setters.get(key);
            return p != null ? p : loose.get(normalize(key));
        }

        private static String normalize(String name) {
            return name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
        }

        /** The class among this one and its seeAlso classes whose type name (or class name) is given. */
        Class<?> subtype(String name, int depth) {
            if (name.equals(typeName) || name.equals(type.getName())) {
                return type;
            }
            if (depth < 8) {
                for (Class<?> s : seeAlso) {
                    Class<?> found = of(s).subtype(name, depth + 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** fastjson's property name for the rest of a getter/setter name after get/set/is. */
        private static String propertyName(Class<?> c, String rest) {
            char c0 = rest.charAt(0);
            if (Character.isUpperCase(c0) || c0 > 512) {
                return Character.toLowerCase(c0) + rest.substring(1);
            }
            if (c0 == '_' && rest.length() > 1) {
                return rest.substring(1);
            }
            return field(c, rest) != null ? rest : null;
        }

        private static Field field(Class<?> c, String name) {
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                try {
                    return k.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // superclass
                }
            }
            return null;
        }
    }
}
