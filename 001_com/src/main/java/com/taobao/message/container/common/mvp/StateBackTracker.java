package com.taobao.message.container.common.mvp;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps the last states a presenter handed on (at most capacity, newest first), so a page can go
 * back to an earlier one.
 */
public class StateBackTracker<STATE> {

    private final int capacity;

    private final Deque<STATE> states = new ArrayDeque<>();

    public StateBackTracker(int capacity) {
        this.capacity = Math.max(1, capacity);
    }

    /** Records a state handed on; the oldest is dropped past the capacity. */
    public synchronized void popState(STATE state) {
        if (state == null) {
            return;
        }
        states.addFirst(state);
        while (states.size() > capacity) {
            states.removeLast();
        }
    }

    /** The state handed on before the current one, removing the current one; null when none. */
    public synchronized STATE back() {
        if (states.size() < 2) {
            return null;
        }
        states.removeFirst();
        return states.peekFirst();
    }

    public synchronized STATE current() {
        return states.peekFirst();
    }

    public synchronized int size() {
        return states.size();
    }
}
