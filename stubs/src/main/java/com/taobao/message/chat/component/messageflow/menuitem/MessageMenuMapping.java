/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.menuitem;

public class MessageMenuMapping {

    public static void configDefault(String s, String s2) {
    }
}
