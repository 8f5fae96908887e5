/* Stand-in for the JSI JavaScript engine (com.alibaba.jsi.*): no engine, values kept in Java. See README. */
package com.alibaba.jsi.standard;

import java.util.concurrent.atomic.AtomicLong;

/** A JavaScript context of an engine (kept as Java objects; no script runs). */
public class JSContext {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();

    public long getId() {
        return id;
    }
}
