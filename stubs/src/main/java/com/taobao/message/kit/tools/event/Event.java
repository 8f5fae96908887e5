/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.tools.event;

import java.util.Map;

/** An SDK event: its type, content and extras. */
public class Event<T> {
    public String type;
    public String name;
    public T content;
    public Map<String, Object> data;
    public Object arg0;
    public Object arg1;
    public Object arg2;

    public Event() {
    }

    public Event(String type, T content) {
        this.type = type;
        this.content = content;
    }
}
