package com.taobao.taopai.business.bizrouter.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The route an {@link IRouterInterceptor} checks: from one page to another (an empty name: any
 * page).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PathCondition {

    String from() default "";

    String to() default "";
}
