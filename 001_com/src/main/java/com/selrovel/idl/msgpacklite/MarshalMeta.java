/*
 * Builds and caches per-class marshalling metadata by reflection. It collects the declared fields
 * accepted by MarshalHelper.isMarshalField, each with its FieldId value and its raw and generic
 * types, and notes whether the class declares a method named decode. Results are kept in a
 * concurrent map keyed by class, so the reflection normally runs once per class.
 */
package com.selrovel.idl.msgpacklite;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MarshalMeta {
    public static class MarshalObjectMeta {
        public Class<?> type;
        public List<FieldInfo> fields;
        public boolean hasDecodeMethod;
        private MarshalObjectMeta(Class<?> type, List<FieldInfo> fields, boolean hasDecodeMethod) {
            this.type = type;
            this.fields = fields;
            this.hasDecodeMethod = hasDecodeMethod;
        }

        {
            // Instance initializers run before the constructor body, so this true is always
            // replaced by the constructor argument.
            hasDecodeMethod = true;
        }
    }

    private static ConcurrentHashMap<Class<?>, MarshalObjectMeta> cache = new ConcurrentHashMap<>();

    public static MarshalObjectMeta getObjectMeta(Class<?> targetClass) {
        MarshalObjectMeta objectMeta = cache.get(targetClass);
        if (objectMeta != null) {
            return objectMeta;
        }

        // getDeclaredFields covers only the fields declared in targetClass itself, not inherited
        // ones.
        Field[] fields = targetClass.getDeclaredFields();
        List<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
        for (Field field : fields) {
            if (MarshalHelper.isMarshalField(field)) {
                FieldInfo fieldInfo = new FieldInfo();
                fieldInfo.field = field;
                fieldInfo.id = field.getAnnotation(FieldId.class).value();
                fieldInfo.type = field.getType();
                fieldInfo.genericType = field.getGenericType();
                fieldInfos.add(fieldInfo);
            }
        }

        boolean hasDecodeMethod = false;
        Method[] methods = targetClass.getDeclaredMethods();
        // Any declared method named decode counts, whatever its parameters or return type.
        for (Method method : methods) {
            if ("decode".equals(method.getName())) {
                hasDecodeMethod = true;
                break;
            }
        }

        objectMeta = new MarshalObjectMeta(targetClass, fieldInfos, hasDecodeMethod);
        // Two threads that miss the cache at once may each build metadata; putIfAbsent keeps the
        // first one stored, yet each caller returns the object it built.
        cache.putIfAbsent(targetClass, objectMeta);
        return objectMeta;
    }
}
