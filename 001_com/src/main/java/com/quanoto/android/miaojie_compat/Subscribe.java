/*
 * Marker annotation for methods; source retention means the compiler drops it, so reflection never
 * sees it at runtime.
 */
package com.quanoto.android.miaojie_compat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
