/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim;

/** Told that a message arrived. */
public interface IWMUIPushListener {
    void onMessageComing();
}
