package com.taobao.tixel.api.tracking;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is one of the SDK's unified error codes (5xxxx: 50000 unknown, 50003 media
 * not readable, ...).
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface UnifiedErrorCode {
}
