package com.taobao.taopai.container.edit.comprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a compositor supply with the page it serves (recording or video editing); the editing
 * session picks its editors by it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderCondition {

    Condition conditon();

    enum Condition {
        RECORD,
        VIDEO
    }
}
