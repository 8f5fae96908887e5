/*
 * Converts cache values to and from JSON text with Jackson for DualCache. Only fields are used,
 * whatever their visibility, because every other accessor kind is hidden. Default typing for
 * non-final types writes type information, so field values come back as their stored classes.
 */
package com.taobao.quatavio.cache.lrucache;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;

import java.io.IOException;

public class JsonSerializer<T> implements CacheSerializer<T> {
    private final ObjectMapper mapper;
    private final Class<T> clazz;

    public JsonSerializer(final Class<T> clazz) {
        this.clazz = clazz;
        mapper = new ObjectMapper();
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
    }

    @Override
    public T fromString(String value) {
        T returnedObject = null;
        try {
            // A parse failure is printed and null is returned.
            returnedObject = mapper.readValue(value, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  returnedObject;
    }

    @Override
    public String toString(T value) {
        String string = "";
        try {
            // A write failure is printed and the empty string is returned.
            string = mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return string;
    }
}
