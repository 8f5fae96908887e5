/*
 * Marker annotation for methods; it is kept only in source, so compiled classes and reflection
 * never see it.
 */
package com.taobao.quatavio.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
