/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade;

/** A part of the data SDK started and stopped with an account. */
public interface IDataSDKLifecycle {
    void init();

    void unInit();
}
