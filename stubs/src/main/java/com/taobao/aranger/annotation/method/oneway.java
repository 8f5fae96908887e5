/* Stand-in for the ARanger IPC SDK's method annotation (com.taobao.aranger.annotation.method): a marker read at run time. */
package com.taobao.aranger.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface oneway {
}
