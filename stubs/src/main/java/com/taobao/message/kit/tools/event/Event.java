/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.tools.event;

public class Event<T> {

    public boolean content;

    public Object type;
}
