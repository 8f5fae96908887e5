/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.ParserConfig;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A JSON object: a map of keys to values, with typed getters that convert as fastjson does. */
public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        this(16);
    }

    public JSONObject(int initialCapacity) {
        // This stub always backs a new object with a LinkedHashMap, so keys come back in insertion
        // order; fastjson's default, unordered constructor uses a HashMap instead, where key order
        // is not kept.
        map = new LinkedHashMap<>(initialCapacity);
    }

    /** Wraps the given map (no copy), as fastjson does. */
    public JSONObject(Map<String, Object> map) {
        if (map == null) {
            throw new IllegalArgumentException("map is null.");
        }
        this.map = map;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    // ---- typed getters

    public JSONObject getJSONObject(String key) {
        return JSONCodec.toJSONObject(get(key));
    }

    public JSONArray getJSONArray(String key) {
        return JSONCodec.toJSONArray(get(key));
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return JSONCodec.cast(get(key), clazz, ParserConfig.getGlobalInstance());
    }

    public String getString(String key) {
        return JSONCodec.toStr(get(key));
    }

    public Boolean getBoolean(String key) {
        return JSONCodec.toBoolean(get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean v = getBoolean(key);
        return v != null && v;
    }

    public Integer getInteger(String key) {
        return JSONCodec.toInt(get(key));
    }

    public int getIntValue(String key) {
        Integer v = getInteger(key);
        return v == null ? 0 : v;
    }

    public Long getLong(String key) {
        return JSONCodec.toLong(get(key));
    }

    public long getLongValue(String key) {
        Long v = getLong(key);
        return v == null ? 0L : v;
    }

    public Float getFloat(String key) {
        return JSONCodec.toFloat(get(key));
    }

    public float getFloatValue(String key) {
        Float v = getFloat(key);
        return v == null ? 0F : v;
    }

    // ---- fluent

    // ---- Map

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key) || (key != null && !(key instanceof String) && map.containsKey(key.toString()));
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    /** A non-String key (number, boolean...) also finds the entry under its text. */
    @Override
    public Object get(Object key) {
        Object v = map.get(key);
        if (v == null && key != null && !(key instanceof String)) {
            v = map.get(key.toString());
        }
        return v;
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public Object clone() {
        // The copy is always a LinkedHashMap here, even when this object wraps some other map,
        // whereas fastjson copies into a HashMap unless the wrapped map is a LinkedHashMap.
        return new JSONObject(new LinkedHashMap<>(map));
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || map.equals(obj instanceof JSONObject ? ((JSONObject) obj).map : obj);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
