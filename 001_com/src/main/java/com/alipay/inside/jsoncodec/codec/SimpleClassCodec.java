/*
 * Converts a JSON scalar to a string, a boxed or primitive number, a boolean, a char or a big
 * number. A Number is narrowed by its own xxxValue method, any other value is parsed from its
 * text, and a class not handled gives null.
 */
package com.alipay.inside.jsoncodec.codec;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

/** Strings, numbers, booleans and chars, from a JSON value or its text. */
public class SimpleClassCodec implements ObjectDeserializer {

    @Override
    public Object deserialize(Object json, Type type) throws Exception {
        if (json == null || json == org.json.JSONObject.NULL) {
            return null;
        }
        Class<?> clazz = (Class<?>) type;
        String text = json.toString();
        if (clazz == String.class || clazz == CharSequence.class) {
            return text;
        }
        if (clazz == Integer.class || clazz == int.class) {
            // A Number is narrowed without a range check: 3000000000 becomes -1294967296 and 2.9
            // becomes 2. Text is parsed strictly, so "2.9" throws NumberFormatException.
            return json instanceof Number ? ((Number) json).intValue() : Integer.valueOf(text);
        }
        if (clazz == Long.class || clazz == long.class) {
            return json instanceof Number ? ((Number) json).longValue() : Long.valueOf(text);
        }
        if (clazz == Short.class || clazz == short.class) {
            return json instanceof Number ? ((Number) json).shortValue() : Short.valueOf(text);
        }
        if (clazz == Byte.class || clazz == byte.class) {
            return json instanceof Number ? ((Number) json).byteValue() : Byte.valueOf(text);
        }
        if (clazz == Double.class || clazz == double.class) {
            return json instanceof Number ? ((Number) json).doubleValue() : Double.valueOf(text);
        }
        if (clazz == Float.class || clazz == float.class) {
            return json instanceof Number ? ((Number) json).floatValue() : Float.valueOf(text);
        }
        if (clazz == Boolean.class || clazz == boolean.class) {
            // Only the text "true", in any case, gives true; "yes" or "1" give false.
            return json instanceof Boolean ? json : Boolean.valueOf(text);
        }
        if (clazz == Character.class || clazz == char.class) {
            // Only the first character is kept, so "abc" gives 'a', and an empty string gives
            // null.
            return text.length() == 0 ? null : text.charAt(0);
        }
        if (clazz == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (clazz == BigInteger.class) {
            return new BigInteger(text);
        }
        // Among the classes that match admits, only void.class gets this far.
        return null;
    }

    @Override
    public boolean match(Class<?> clazz) {
        return clazz.isPrimitive() || clazz == String.class || clazz == CharSequence.class || clazz == Integer.class
                || clazz == Long.class || clazz == Short.class || clazz == Byte.class || clazz == Double.class
                || clazz == Float.class || clazz == Boolean.class || clazz == Character.class
                || clazz == BigDecimal.class || clazz == BigInteger.class;
    }
}
