package com.taobao.quatavio.ui;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 不登录，但是必须要获取sid的地方
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedSid {
}
