package com.quanoto.scaffold.event.java;

/**
 * Listens to the events of the event hub from Java.
 */
public interface EventListener {

    /** @return the listener's id, for {@link #removeListener} */
    String addListener(String eventName, EventCallback callback);

    /** Like {@link #addListener}, but the listener is removed after its first event. */
    String addListenerOnce(String eventName, EventCallback callback);

    /** Removes the listener of this id; a null id removes all listeners of the name. */
    void removeListener(String eventName, String listenerId);

    void removeAllListeners(String eventName);
}
