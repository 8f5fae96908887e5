/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.inner2;

/** Runs commands. */
public interface CommandHandler {
    void handle(Command command);
}
