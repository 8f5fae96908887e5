/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method that is not thread-safe. */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface UnsafeMethod {
}
