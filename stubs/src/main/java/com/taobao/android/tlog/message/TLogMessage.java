/* Stand-in for the TLog SDK parts not in the tree (com.taobao.tao.log.monitor, com.taobao.android.tlog.*). */
package com.taobao.android.tlog.message;

/** Sends TLog's messages to the server; no server is reached, so it sends nothing. */
public class TLogMessage {
}
