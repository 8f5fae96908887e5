/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.conversation;

/** What a conversation is with: a contact or a tribe. */
public class YWConversationBody {
}
