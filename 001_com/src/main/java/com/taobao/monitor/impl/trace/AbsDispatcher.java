package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A dispatcher of one kind of trace event: it keeps its listeners (added and removed from any
 * thread) and hands each event to all of them.
 */
public abstract class AbsDispatcher<T> {
    /** The listeners, in the order they were added; safe to walk while others are added. */
    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }
}
