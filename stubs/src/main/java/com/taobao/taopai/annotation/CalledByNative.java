/* Stand-in for the video SDK's annotations (com.taobao.taopai.annotation): marks members that native code calls, so they are kept. See README. */
package com.taobao.taopai.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.TYPE})
public @interface CalledByNative {
}
