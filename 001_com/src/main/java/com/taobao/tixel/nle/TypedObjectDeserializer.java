package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Reads a value declared as an interface (Track, Drawing2D ...) as the class that the map names
 * for it.
 */
public class TypedObjectDeserializer implements ObjectDeserializer {

    private final Map<Class<?>, Class<?>> mixinResolutionMap;

    public TypedObjectDeserializer(Map<Class<?>, Class<?>> mixinResolutionMap) {
        this.mixinResolutionMap = mixinResolutionMap;
    }

    /** Registers this reader for every declared type of the map. */
    public void apply(ParserConfig config) {
        for (Class<?> type : mixinResolutionMap.keySet()) {
            config.putDeserializer(type, this);
        }
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Class<?> implementation = mixinResolutionMap.get(type);
        return parser.parseObject(implementation != null ? implementation : type);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}
