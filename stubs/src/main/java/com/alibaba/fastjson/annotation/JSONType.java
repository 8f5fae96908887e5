/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Polymorphic types: reading a value of this class picks, among {@link #seeAlso()}, the class whose
 * {@link #typeName()} the object's {@link #typeKey()} entry names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSONType {

    String typeName() default "";

    /** The key that holds the type name; empty: the superclass's, else "@type". */
    String typeKey() default "";

    Class<?>[] seeAlso() default {};

    SerializerFeature[] serialzeFeatures() default {};
}
