/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.ParserConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/** A JSON array: a list of values, with typed getters that convert as fastjson does. */
public class JSONArray extends JSON implements List<Object>, Cloneable, RandomAccess, Serializable {

    private final List<Object> list;

    public JSONArray() {
        list = new ArrayList<>();
    }

    /** Wraps the given list (no copy), as fastjson does. */
    public JSONArray(List<Object> list) {
        if (list == null) {
            throw new IllegalArgumentException("list is null.");
        }
        this.list = list;
    }

    // ---- typed getters

    public JSONObject getJSONObject(int index) {
        return JSONCodec.toJSONObject(list.get(index));
    }

    public <T> T getObject(int index, Class<T> clazz) {
        return JSONCodec.cast(list.get(index), clazz, ParserConfig.getGlobalInstance());
    }

    public String getString(int index) {
        // Through JSONCodec.toStr, an element that is a plain Map, List or array comes back as
        // JSON text. Unlike fastjson, it does not come back as its toString(): a HashMap of a=1
        // gives {"a":1} here and {a=1} there.
        return JSONCodec.toStr(list.get(index));
    }

    /**
     * Of fastjson's typed getters, only getJSONObject, getObject, getString, getDouble and
     * getDoubleValue exist here, and the fluent section is empty. Calls to getInteger, getLong,
     * getBoolean, getJSONArray, getBigDecimal, getDate or fluentAdd, which fastjson's JSONArray
     * has, do not compile against this class.
     */
    public Double getDouble(int index) {
        return JSONCodec.toDouble(list.get(index));
    }

    public double getDoubleValue(int index) {
        Double v = getDouble(index);
        return v == null ? 0D : v;
    }

    /** Every element read as {@code clazz}. */
    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> out = new ArrayList<>(list.size());
        for (Object o : list) {
            out.add(JSONCodec.<T>cast(o, clazz, ParserConfig.getGlobalInstance()));
        }
        return out;
    }

    // ---- fluent

    // ---- List

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object e) {
        return list.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<?> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    /** Setting past the end fills the gap with nulls, as fastjson does. */
    @Override
    public Object set(int index, Object element) {
        if (index == -1) {
            list.add(element);
            return null;
        }
        while (list.size() <= index) {
            list.add(null);
        }
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public Object clone() {
        return new JSONArray(new ArrayList<>(list));
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || list.equals(obj instanceof JSONArray ? ((JSONArray) obj).list : obj);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
