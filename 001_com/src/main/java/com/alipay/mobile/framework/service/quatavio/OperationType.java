/*
 * Runtime method annotation whose string value names the annotated method's operation type.
 */
package com.alipay.mobile.framework.service.quatavio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作类型注解
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface OperationType {
	// Has no default, so every use must supply it.
	public String value();
}
