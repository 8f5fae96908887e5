package com.taobao.message.container.common.event;

import java.util.Map;

/**
 * A named event passed between the parts of a message page, with an object and a few plain
 * arguments.
 */
public class Event<T> {

    public String name;

    public T object;

    public Map<String, Object> data;

    public int intArg0;

    public int intArg1;

    public String strArg0;

    public String strArg1;

    public boolean boolArg0;

    public Event() {
    }

    public Event(String name) {
        this.name = name;
    }

    public Event(String name, T object) {
        this.name = name;
        this.object = object;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", object=" + object + ", data=" + data + "}";
    }
}
