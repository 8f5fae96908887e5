/*
 * Runtime method annotation that marks a method for signature checking.
 */
package com.alipay.mobile.framework.service.quatavio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 检查验签的注解
 *
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface SignCheck {
    // Takes "yes" when the annotation gives no value.
    public String value() default "yes";
}
