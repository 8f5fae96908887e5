package com.alipay.inside.jsoncodec.codec;

import java.lang.reflect.Type;

/** Turns a parsed JSON value (JSONObject, JSONArray, String, Number, Boolean) into an object of a type it matches. */
public interface ObjectDeserializer {

    /** The object for the JSON value, or null when this codec cannot make one. */
    Object deserialize(Object json, Type type) throws Exception;

    boolean match(Class<?> clazz);
}
