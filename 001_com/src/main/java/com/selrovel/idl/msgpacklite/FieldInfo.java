/*
 * Carries the field, raw type, generic type and numeric id of one reflected field for marshalling.
 */
package com.selrovel.idl.msgpacklite;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class FieldInfo {
    public Field field;
    public Class<?> type;
    // maybe generic type
    public Type genericType;
    public int id;
}
