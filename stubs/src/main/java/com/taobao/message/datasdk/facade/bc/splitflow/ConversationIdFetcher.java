/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.bc.splitflow;

public class ConversationIdFetcher {

    public static Object fetchConversationId(String s) {
        return null;
    }
}
