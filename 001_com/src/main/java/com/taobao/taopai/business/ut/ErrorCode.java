package com.taobao.taopai.business.ut;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a String that is an error code of the video SDK's messages (an upper-case name such as
 * "DIR_NOT_CREATED").
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
}
