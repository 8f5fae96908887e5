/* Stand-in for the Halo engine's event annotations (com.alibaba.android.halo.base.event.annotation). See README. */
package com.alibaba.android.halo.base.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the event handler treats a subscriber: whether it commits the process start itself, and
 * whether repeated events within a short time are dropped.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SubscriberExtension {
    boolean commitProcessStart() default true;

    boolean needControlFrequency() default false;

    /** Minimal time between two handled events when needControlFrequency is set, in ms. */
    long frequencyMillis() default 500;
}
