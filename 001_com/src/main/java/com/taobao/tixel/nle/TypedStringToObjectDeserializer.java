package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.tixel.api.function.Function;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads a value that a document writes as a string (a colour, a timing function, a text
 * transform ...) through the function that the map names for its type.
 */
public class TypedStringToObjectDeserializer implements ObjectDeserializer {

    private final Map<Class<?>, Function<String, ?>> stringMap;

    public TypedStringToObjectDeserializer(Map<Class<?>, Function<String, ?>> stringMap) {
        this.stringMap = stringMap;
    }

    /** Registers this reader for every type of the map. */
    public void apply(ParserConfig config) {
        for (Class<?> type : stringMap.keySet()) {
            config.putDeserializer(type, this);
        }
    }

    /**
     * A string goes through the type's function; null stays null, and a value that is no string
     * is read as the type itself.
     */
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse();
        if (value == null) {
            return null;
        }
        Function<String, ?> function = stringMap.get(type);
        if (function != null && value instanceof String) {
            return (T) function.apply((String) value);
        }
        return parser.parseObject(type);
    }

    @Override
    public int getFastMatchToken() {
        // the parser's token number of a string literal
        return 4;
    }
}
