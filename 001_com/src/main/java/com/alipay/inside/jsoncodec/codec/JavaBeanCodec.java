package com.alipay.inside.jsoncodec.codec;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * Any other class, from a JSON object: a new instance (no-argument constructor) whose fields,
 * its own and its superclasses', take the values of the same-named keys. Static and transient
 * fields are skipped; keys without a field are ignored.
 */
public class JavaBeanCodec implements ObjectDeserializer {

    @Override
    public Object deserialize(Object json, Type type) throws Exception {
        if (!(json instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) json;
        Class<?> clazz = com.alipay.inside.jsoncodec.util.ClassUtil.getRawClass(type);
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !object.has(field.getName())) {
                    continue;
                }
                Object value = object.get(field.getName());
                if (value == JSONObject.NULL) {
                    continue;
                }
                field.setAccessible(true);
                field.set(bean, JSONDeserializer.deserialize0(value, field.getGenericType()));
            }
        }
        return bean;
    }

    @Override
    public boolean match(Class<?> clazz) {
        return !clazz.isInterface();
    }
}
