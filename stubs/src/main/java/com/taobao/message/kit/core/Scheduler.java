/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.core;

/** Where a piece of work runs. */
public interface Scheduler {
}
