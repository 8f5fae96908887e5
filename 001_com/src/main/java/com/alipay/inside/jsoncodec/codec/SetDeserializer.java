/*
 * Builds a set from a JSON array. It picks the set class, then fills it through
 * CollectionCodec.fill, so items convert just as list items do.
 */
package com.alipay.inside.jsoncodec.codec;

import org.json.JSONArray;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/** A set from a JSON array (before CollectionCodec, which would make a list). */
public class SetDeserializer implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public Object deserialize(Object json, Type type) throws Exception {
        if (!(json instanceof JSONArray)) {
            return null;
        }
        Class<?> raw = com.alipay.inside.jsoncodec.util.ClassUtil.getRawClass(type);
        // An abstract SortedSet type gets a TreeSet, and other interface or abstract set types get
        // a HashSet; concrete classes are made with their no-argument constructor. Duplicates
        // collapse: ["a","a"] gives a set of one element.
        Collection<Object> out = SortedSet.class.isAssignableFrom(raw) && (raw.isInterface() || Modifier.isAbstract(raw.getModifiers()))
                ? new TreeSet<Object>()
                : raw.isInterface() || Modifier.isAbstract(raw.getModifiers()) ? new HashSet<Object>() : (Collection<Object>) raw.newInstance();
        CollectionCodec.fill(out, (JSONArray) json, type);
        return out;
    }

    @Override
    public boolean match(Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }
}
