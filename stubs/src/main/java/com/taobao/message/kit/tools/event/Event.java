/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.tools.event;


/** An SDK event: its type, content and extras. */
public class Event<T> {
    public String type;
    public String name;
    public T content;
    public Object arg1;
    public Object arg2;

    public Event(String type, T content) {
        this.type = type;
        this.content = content;
    }
}
