/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.tools.event;

import java.util.ArrayList;
import java.util.List;

/** Listeners of one kind of SDK event. */
public class EventChannel {
    private final List<EventListener> listeners = new ArrayList<>();

    public synchronized void addEventListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Hands an event to every listener. */
    public void postEvent(Event<?> event) {
        List<EventListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (EventListener l : copy) {
            l.onEvent(event);
        }
    }
}
