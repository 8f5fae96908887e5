/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.bean;

/** An event sent to an open API subscriber: its type and data. */
public class SubscribeEvent<T> {
    public String type;
    public T data;

    public static <T> SubscribeEvent<T> obtain(String type, T data) {
        SubscribeEvent<T> e = new SubscribeEvent<>();
        e.type = type;
        e.data = data;
        return e;
    }
}
