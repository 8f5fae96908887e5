/*
 * Builds a map from a JSON object. The map class is chosen from the declared type, each value is
 * converted by the second type argument, and the keys stay the JSON strings.
 */
package com.alipay.inside.jsoncodec.codec;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/** A map from a JSON object; values take the map's declared value type (Object when raw). */
public class MapCodec implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public Object deserialize(Object json, Type type) throws Exception {
        if (!(json instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) json;
        // Index 1 is the value type: for Map<String, Date> each value goes through the Date
        // conversion, while a raw Map keeps the values as parsed.
        Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
        Class<?> raw = com.alipay.inside.jsoncodec.util.ClassUtil.getRawClass(type);
        // Any SortedMap type, interface or concrete, gets a plain TreeMap. Other interfaces and
        // abstract classes get a HashMap, and other concrete classes are made with their
        // no-argument constructor.
        Map<String, Object> map = java.util.SortedMap.class.isAssignableFrom(raw) ? new TreeMap<String, Object>()
                : (raw.isInterface() || java.lang.reflect.Modifier.isAbstract(raw.getModifiers())) ? new HashMap<String, Object>()
                : (Map<String, Object>) raw.newInstance();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            // JSON null values are kept as null entries, not dropped.
            map.put(key, value == JSONObject.NULL ? null
                    : valueType == Object.class ? value : JSONDeserializer.deserialize0(value, valueType));
        }
        return map;
    }

    @Override
    public boolean match(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }
}
