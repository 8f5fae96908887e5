/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.other;

/** Opens pages for the message UI (given by the app in GlobalContainer). */
public interface PageHandler {
    /** Told how opening went. */
    interface Callback {
    }

    void open(PageInfo pageInfo, Callback callback);
}
