package com.dradator.shopcore.http.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks which converter a call of {@link ApiService} takes for its body and answer. */
public final class MultiConverters {
    private MultiConverters() {
    }

    /** The call sends and receives XML. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Xml {
    }
}
