package com.taobao.quatavio.ui;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录的注解类，需要登录才能跳转的地方，Activity上加上该类
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedLogin {
}
