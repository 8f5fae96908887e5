package com.taobao.message.container.common.event;

/**
 * An event sent down from the page to its layers and components.
 */
public class NotifyEvent<T> extends Event<T> {

    public NotifyEvent() {
    }

    public NotifyEvent(String name) {
        super(name);
    }

    public NotifyEvent(String name, T object) {
        super(name, object);
    }
}
