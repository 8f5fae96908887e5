package com.alipay.alipaysecuritysdk.modules.core;

/** Turns an object of a supported type into a value that a Deserializer reads back. */
public interface Deserializer2 {
    Object serialize(Object input) throws Exception;

    boolean supports(Class<?> clazz);
}
