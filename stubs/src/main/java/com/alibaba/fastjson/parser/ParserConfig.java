/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Deserializers registered by type; a parse without a config of its own uses the global one. */
public class ParserConfig {

    private static final ParserConfig GLOBAL = new ParserConfig();

    private final Map<Type, ObjectDeserializer> deserializers = new ConcurrentHashMap<>();

    public static ParserConfig getGlobalInstance() {
        return GLOBAL;
    }

    public void putDeserializer(Type type, ObjectDeserializer deserializer) {
        deserializers.put(type, deserializer);
    }

    /** The deserializer registered for the type (or its raw class), or null. */
    public ObjectDeserializer getDeserializer(Type type) {
        ObjectDeserializer d = deserializers.get(type);
        if (d == null && type instanceof ParameterizedType) {
            d = deserializers.get(((ParameterizedType) type).getRawType());
        }
        return d;
    }
}
