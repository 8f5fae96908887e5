package com.taobao.message.container.common.event;

/**
 * An event that rises from a component towards the page: each node's interceptors and parents see
 * it before its own handlers (see EventProcessor).
 */
public class BubbleEvent<T> extends Event<T> {

    /** The depth of the node that last dispatched this event; 0 when not dispatched. */
    private int level;

    public BubbleEvent() {
    }

    public BubbleEvent(String name) {
        super(name);
    }

    public BubbleEvent(String name, T object) {
        super(name, object);
    }

    /** An event that carries no object (so callers need no type argument). */
    public static BubbleEvent<Object> obtain(String name) {
        return new BubbleEvent<>(name);
    }

    public static <T> BubbleEvent<T> obtain(String name, T object) {
        return new BubbleEvent<>(name, object);
    }

    /** Clears what an event carries once it is consumed, so a later reader cannot act on it again. */
    public static void release(BubbleEvent<?> event) {
        if (event == null) {
            return;
        }
        event.object = null;
        event.data = null;
        event.level = 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Checks that the event was dispatched through at least one node.
     *
     * @throws IllegalStateException when it never was
     */
    public void checkLevel() {
        if (level <= 0) {
            throw new IllegalStateException("event " + name + " was not dispatched");
        }
    }
}
