package com.taobao.tixel.api.media;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that names the drawing engine of a session (0: the built-in compositor; other
 * values: an effects engine).
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface DrawEngineType {
}
