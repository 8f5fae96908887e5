/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.model;

/** Where data is read from. Without a server every strategy reads local data. */
public enum FetchStrategy {
    FORCE_LOCAL, FORCE_REMOTE, LOCAL_ONLY, REMOTE_WHILE_INVALID_LOCAL
}
