package com.taobao.taopai.business.project;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.taopai.business.project.json.Metadata1;

import java.lang.reflect.Type;

/**
 * Reads a project's metadata field, declared as the Metadata interface, as the saved Metadata1.
 */
public class MetadataTypeResolver implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        return (T) parser.parseObject(Metadata1.class);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}
