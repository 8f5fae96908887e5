/* Stand-in for the mPaaS RPC SDK (com.alipay.mobile.framework.service.*): no mPaaS gateway, every call fails as a network error. See README. */
package com.alipay.mobile.framework.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The gateway operation an RPC interface method calls. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OperationType {
    String value();
}
