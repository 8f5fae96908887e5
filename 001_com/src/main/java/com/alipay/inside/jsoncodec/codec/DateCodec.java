package com.alipay.inside.jsoncodec.codec;

import java.lang.reflect.Type;
import java.util.Date;

/** A date from its time in milliseconds (a number or its text). */
public class DateCodec implements ObjectDeserializer {

    @Override
    public Object deserialize(Object json, Type type) throws Exception {
        if (json == null || json == org.json.JSONObject.NULL) {
            return null;
        }
        return new Date(json instanceof Number ? ((Number) json).longValue() : Long.parseLong(json.toString()));
    }

    @Override
    public boolean match(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
}
