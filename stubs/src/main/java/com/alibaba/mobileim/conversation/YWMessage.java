/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.conversation;

/** A message of a conversation. */
public class YWMessage {
    private final String conversationId;
    private final String authorId;
    private final YWMessageBody messageBody;
    private final long time;

    public YWMessage(String conversationId, String authorId, String content, long time) {
        this.conversationId = conversationId;
        this.authorId = authorId;
        this.messageBody = new YWMessageBody(content);
        this.time = time;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public YWMessageBody getMessageBody() {
        return messageBody;
    }
}
