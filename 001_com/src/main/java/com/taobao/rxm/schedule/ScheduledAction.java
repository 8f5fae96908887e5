package com.taobao.rxm.schedule;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of work for a {@link Scheduler}. Higher {@link #getPriority() priority} runs first; equal
 * priorities run in the order they were made.
 */
public abstract class ScheduledAction implements Runnable, Comparable<ScheduledAction> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final int priority;
    private final long sequence = SEQUENCE.incrementAndGet();

    protected ScheduledAction(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(ScheduledAction other) {
        if (priority != other.priority) {
            return other.priority > priority ? 1 : -1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
