/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.conversation;

import java.util.List;

/** The messages of one conversation, kept in memory. */
public interface IYWMessageLoader {
    List<YWMessage> getMessages();

    void deleteMessage(YWMessage message);

    void deleteAllMessage();
}
