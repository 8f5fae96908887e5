/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.parser.deserializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.lang.reflect.Type;

/** A reader for one type, registered with {@link com.alibaba.fastjson.parser.ParserConfig#putDeserializer}. */
public interface ObjectDeserializer {

    /** Reads the parser's value as {@code type}; {@code fieldName} is the key it stands under, if any. */
    <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName);

    int getFastMatchToken();
}
