/*
 * Wraps one shared Gson instance for JSON conversion; most wrappers return null instead of
 * throwing on bad input or a failure.
 */
package com.dradator.shopcore.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.List;

public final class GsonUtil {

    /**
     * serializeNulls writes null fields as JSON null, and dates use this pattern in both
     * directions.
     */
    public static Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static <T> T fromJson(String json, Class<T> gsonClass) {
        T entity;
        try {
            entity = gson.fromJson(json, gsonClass);
        } catch (Exception e) {
            return null;
        }
        return entity;
    }

    public static <T> T fromJson(String json, Type type) {
        T entity;
        try {
            entity = gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
        return entity;
    }

    /**
     * The type must describe a List, such as a TypeToken for List<T>, for the returned value to be
     * a list.
     */
    public static <T> List<T> fromJsonToList(String str, Type type) {
        List<T> list;
        try {
            list = gson.fromJson(str, type);
        } catch (Exception e) {
            return null;
        }
        return list;
    }

    public static <T> String toJson(T object) {
        String json;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    /**
     * Java picks this overload over the generic toJson for any argument typed as AbstractMap or a
     * subclass, since it is more specific. Unlike the others, it lets exceptions propagate.
     */
    public static String toJson(AbstractMap object) {
        return gson.toJson(object);
    }
}
