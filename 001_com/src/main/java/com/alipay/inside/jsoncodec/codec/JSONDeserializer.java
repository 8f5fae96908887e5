/*
 * Turns JSON text into an object of a requested type by offering it to a fixed, ordered list of
 * codecs. deserialize trims the text, then wraps it in a JSONArray or JSONObject or keeps the raw
 * string. deserialize0 gives that value to each codec whose match accepts the type's raw class and
 * returns the first non-null result.
 */
package com.alipay.inside.jsoncodec.codec;

import com.alipay.inside.jsoncodec.util.ClassUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.inside.JSONArray;
import org.json.alipay.inside.JSONObject;

public class JSONDeserializer {

    /**
     * Shared static list filled once in the static block; earlier entries are tried first, so
     * their order decides which codec wins when several match.
     */
    static List<ObjectDeserializer> deserializers;

    static {
        deserializers = new ArrayList<ObjectDeserializer>();
        deserializers.add(new SimpleClassCodec());
        deserializers.add(new EnumCodec());
        deserializers.add(new DateCodec());
        deserializers.add(new MapCodec());
        deserializers.add(new SetDeserializer());
        deserializers.add(new CollectionCodec());
        deserializers.add(new ArrayCodec());
        deserializers.add(new JavaBeanCodec());
    }

    public final static Object deserialize(String json, Type type) throws Exception {
        Object o = null;
        // Null or empty input skips parsing and returns null.
        if (json == null || json.length() == 0) {
        } else {
            json = json.trim();
            // Only the outer characters are checked: " [1,2] " becomes a JSONArray, while text
            // such as "abc" or "12" goes on as a plain String.
            if (json.startsWith("[") && json.endsWith("]")) {
                o = deserialize0(new JSONArray(json), type);
            } else if (json.startsWith("{") && json.endsWith("}")) {
                o = deserialize0(new JSONObject(json), type);
            } else {
                o = deserialize0(json, type);
            }
        }
        return o;
    }

    public final static <T> T deserialize0(Object json, Type type) throws Exception {
        for (ObjectDeserializer deserializer : deserializers) {
            // A codec that matches but returns null does not end the search; later codecs still
            // get a turn, and null comes back only when none produce a value.
            if (deserializer.match(ClassUtil.getRawClass(type))) {
                Object o = deserializer.deserialize(json, type);
                if (o != null) {
                    return (T) o;
                }
            }
        }
        return null;
    }

}
