package com.taobao.taopai.ref;

import java.util.ArrayDeque;

/**
 * A pool of at most {@code capacity} reference-counted objects. {@link #acquire()} hands out a free
 * one (creating it while fewer than capacity exist) or null when all are in use; an object comes
 * back to the pool when its last reference is released, and the listener is told.
 */
public class ObjectRecycler<T, R extends AtomicRefCounted<T>> implements AtomicRefCounted.Recycler<T> {

    public interface Factory<T, R> {
        R create(AtomicRefCounted.Recycler<T> recycler);
    }

    public interface OnRecycledListener {
        void onObjectRecycled(ObjectRecycler<?, ?> recycler);
    }

    private final int capacity;
    private final Factory<T, R> factory;
    private final OnRecycledListener listener;
    private final ArrayDeque<R> free = new ArrayDeque<>();
    private int created;

    public ObjectRecycler(int capacity, Factory<T, R> factory, OnRecycledListener listener) {
        this.capacity = capacity;
        this.factory = factory;
        this.listener = listener;
    }

    /** A free object holding one reference, or null when all {@code capacity} are in use. */
    public R acquire() {
        synchronized (free) {
            R r = free.poll();
            if (r != null) {
                r.addRef();
                return r;
            }
            if (created < capacity) {
                created++;
                return factory.create(this);
            }
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void recycle(AtomicRefCounted<T> ref, int remaining) {
        if (remaining < 0) {
            return;
        }
        synchronized (free) {
            free.add((R) ref);
        }
        if (listener != null) {
            listener.onObjectRecycled(this);
        }
    }
}
