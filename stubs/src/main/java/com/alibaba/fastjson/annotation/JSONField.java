/* Stand-in for fastjson (com.alibaba.fastjson.*): Gson reads and writes the text. See README. */
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a property in JSON, or keeps it out of writing or reading. On a field or its getter/setter. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface JSONField {

    String name() default "";

    boolean serialize() default true;

    boolean deserialize() default true;
}
