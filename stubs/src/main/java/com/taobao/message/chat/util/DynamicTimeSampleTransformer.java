/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/** Lets through at most one item per time span (the latest of each span); the span is read when subscribed. */
public class DynamicTimeSampleTransformer<T> implements ObservableTransformer<T, T> {
    private final Function<Void, Long> span;
    private final long defaultSpan;

    public DynamicTimeSampleTransformer(Function<Void, Long> span, long defaultSpan) {
        this.span = span;
        this.defaultSpan = defaultSpan;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        long ms = defaultSpan;
        try {
            Long v = span == null ? null : span.apply(null);
            if (v != null) {
                ms = v;
            }
        } catch (Exception ignored) {
            // keep the default span
        }
        return ms <= 0 ? upstream : upstream.throttleLatest(ms, TimeUnit.MILLISECONDS);
    }
}
