package com.taobao.quatavio;

import java.util.LinkedList;

/**
 * A FIFO queue that keeps at most {@code limit} elements: adding to a full queue first drops the
 * oldest ones, so the newest {@code limit} remain in the order they were added.
 */
public class LimitedQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > limit) {
            super.remove();
        }
        return added;
    }

    @Override
    public boolean offer(E e) {
        return add(e);
    }
}
