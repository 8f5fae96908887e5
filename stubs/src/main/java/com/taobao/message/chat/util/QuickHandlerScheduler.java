/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

import android.os.Handler;

public class QuickHandlerScheduler {

    public QuickHandlerScheduler() {
    }

    public QuickHandlerScheduler(Handler handler) {
    }
}
