/*
 * Converts enums to and from their constant names: serialize returns name(), deserialize applies
 * Enum.valueOf with the input's toString, and supports accepts any enum type.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.lang.reflect.Type;

public class EnumSerializer implements Deserializer, Deserializer2 {

    @Override
    public Object deserialize(Object input, Type clazz) throws Exception {
        return Enum.valueOf((Class) clazz, input.toString());
    }

    @Override
    public boolean supports(Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }

    @Override
    public Object serialize(Object input) throws Exception {
        return ((Enum) input).name();
    }
}
