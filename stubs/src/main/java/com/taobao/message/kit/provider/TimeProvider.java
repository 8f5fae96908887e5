/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** The current time (server-corrected in the real SDK). */
public interface TimeProvider {
    long getCurrentTimeStamp();
}
