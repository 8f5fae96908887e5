package com.taobao.taopai.business.cloudcompositor;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the int that tells what kind of media a compose item is.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface CloudComposeMediaType {
}
