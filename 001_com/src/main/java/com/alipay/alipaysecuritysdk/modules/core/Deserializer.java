package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.reflect.Type;

/** Turns a decoded value into an object of the given type, for the types it supports. */
public interface Deserializer {
    Object deserialize(Object input, Type type) throws Exception;

    boolean supports(Class<?> clazz);
}
