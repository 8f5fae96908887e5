/*
 * Builds a Java array from a JSON array. The component type comes from a plain array class or from
 * a generic array type, a new array is sized to the JSON length, and each slot is filled through
 * JSONDeserializer.deserialize0.
 */
package com.alipay.inside.jsoncodec.codec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

/** An array from a JSON array; items take the array's component type. */
public class ArrayCodec implements ObjectDeserializer {

    @Override
    public Object deserialize(Object json, Type type) throws Exception {
        // Any value other than a JSON array gives null, as the ObjectDeserializer contract asks.
        if (!(json instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) json;
        Type itemType = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType()
                : ((Class<?>) type).getComponentType();
        Class<?> itemClass = com.alipay.inside.jsoncodec.util.ClassUtil.getRawClass(itemType);
        Object out = Array.newInstance(itemClass, array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            // JSON null items are skipped, so their slots keep the new array's default: null for
            // object components, 0 or false for primitive ones.
            if (item != JSONObject.NULL) {
                Array.set(out, i, JSONDeserializer.deserialize0(item, itemType));
            }
        }
        return out;
    }

    @Override
    public boolean match(Class<?> clazz) {
        return clazz.isArray();
    }
}
