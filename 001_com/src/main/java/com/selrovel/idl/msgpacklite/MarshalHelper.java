package com.selrovel.idl.msgpacklite;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Which fields of a message class are packed. */
public final class MarshalHelper {
    private MarshalHelper() {
    }

    /** A field is packed when it carries a {@link FieldId} and is neither static nor transient. */
    public static boolean isMarshalField(Field field) {
        if (field == null || !field.isAnnotationPresent(FieldId.class)) {
            return false;
        }
        int mod = field.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod);
    }
}
