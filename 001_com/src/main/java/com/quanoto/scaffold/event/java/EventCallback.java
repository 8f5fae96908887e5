package com.quanoto.scaffold.event.java;

import java.util.Map;

/**
 * A Java listener of the event hub: gets each event of the name it listens to, on the publishing
 * thread.
 */
public interface EventCallback {

    void onEvent(String eventName, Map<String, Object> detail);
}
