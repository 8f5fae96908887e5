/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.bc.splitflow;

/** The conversation target of a seller account id ("im_bc"): the id itself without a server. */
public final class ConversationIdFetcher {
    public static String fetchConversationId(String uid) {
        return uid;
    }
}
