/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.page.chat;

public class ChatMonitor {

    public static void statChatLayerParse(int i, String s, long l) {
    }
}
