/*
 * Reads and writes object fields through reflection after forcing access.
 */
package com.taobao.monitor.impl.util;

import java.lang.reflect.Field;

public class FieldUtils {

    public static <T> T getObjectFromField(Object object, Field field) throws IllegalAccessException {
        field.setAccessible(true);
        return (T) field.get(object);
    }

    public static boolean setFieldToObject(Object object, Field field, Object old, Object neo) throws IllegalAccessException {

        // Reference comparison: an equal but distinct object still gets written, and false reports
        // that nothing changed.
        if(old == neo) {
            return false;
        }

        field.setAccessible(true);
        field.set(object, neo);
        return true;
    }

}
