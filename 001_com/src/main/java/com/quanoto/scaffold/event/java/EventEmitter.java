package com.quanoto.scaffold.event.java;

import java.util.Map;

/**
 * Sends events to the event hub from Java.
 */
public interface EventEmitter {

    void emit(String eventName);

    /** @param detail the event's data; null: none */
    void emit(String eventName, Map<String, Object> detail);
}
