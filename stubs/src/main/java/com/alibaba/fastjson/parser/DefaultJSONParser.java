/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.JSONCodec;
import com.alibaba.fastjson.JSONObject;

import java.io.Closeable;
import java.lang.reflect.Type;

/** The parser handed to a deserializer: holds one parsed value (JSONObject, JSONArray, String, number...). */
public class DefaultJSONParser implements Closeable {

    private final Object value;
    private final ParserConfig config;

    private DefaultJSONParser(Object value, ParserConfig config) {
        this.value = value;
        this.config = config == null ? ParserConfig.getGlobalInstance() : config;
    }

    /** A parser over a value that is parsed already. */
    public static DefaultJSONParser of(Object parsed, ParserConfig config) {
        return new DefaultJSONParser(parsed, config);
    }

    public Object parse() {
        return value;
    }

    public JSONObject parseObject() {
        return JSONCodec.cast(value, JSONObject.class, config);
    }

    public <T> T parseObject(Type type) {
        return JSONCodec.cast(value, type, config);
    }

    @Override
    public void close() {
    }
}
