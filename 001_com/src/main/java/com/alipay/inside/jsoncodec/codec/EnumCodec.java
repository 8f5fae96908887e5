/*
 * Maps a JSON value to the enum constant of the same name.
 */
package com.alipay.inside.jsoncodec.codec;

import java.lang.reflect.Type;

/** An enum constant by its name. */
public class EnumCodec implements ObjectDeserializer {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object deserialize(Object json, Type type) throws Exception {
        if (json == null || json == org.json.JSONObject.NULL) {
            return null;
        }
        // The name must match exactly: "red" for a constant RED makes Enum.valueOf throw
        // IllegalArgumentException.
        return Enum.valueOf((Class<? extends Enum>) type, json.toString());
    }

    @Override
    public boolean match(Class<?> clazz) {
        return clazz.isEnum();
    }
}
