/*
 * Builds a collection from a JSON array. deserialize picks the instance to fill, and the shared
 * fill step, which SetDeserializer also uses, converts each item by the collection's first type
 * argument.
 */
package com.alipay.inside.jsoncodec.codec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/** A list (or other collection) from a JSON array; items take the declared item type (Object when raw). */
public class CollectionCodec implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public Object deserialize(Object json, Type type) throws Exception {
        if (!(json instanceof JSONArray)) {
            return null;
        }
        Class<?> raw = com.alipay.inside.jsoncodec.util.ClassUtil.getRawClass(type);
        // An interface or abstract type such as List or Collection cannot be instantiated, so it
        // gets an ArrayList; a concrete class is made with its no-argument constructor.
        Collection<Object> out = raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                ? new ArrayList<Object>() : (Collection<Object>) raw.newInstance();
        fill(out, (JSONArray) json, type);
        return out;
    }

    static void fill(Collection<Object> out, JSONArray array, Type type) throws Exception {
        // For a raw type the item type is Object, and items are added as parsed (JSONObject,
        // JSONArray, String, Number, Boolean) with no conversion; a JSON null always becomes a
        // null element.
        Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            out.add(item == JSONObject.NULL ? null
                    : itemType == Object.class ? item : JSONDeserializer.deserialize0(item, itemType));
        }
    }

    @Override
    public boolean match(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }
}
