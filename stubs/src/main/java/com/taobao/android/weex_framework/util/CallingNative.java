/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method called from native code. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface CallingNative {
}
