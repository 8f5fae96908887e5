/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.threadpool;

/** Something that runs on the SDK's coordinator threads. */
public interface CoordinatorThreadSubscriber {
}
