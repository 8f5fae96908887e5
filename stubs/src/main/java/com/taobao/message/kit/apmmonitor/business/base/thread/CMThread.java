/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.apmmonitor.business.base.thread;

public class CMThread {

    public CMThread() {
    }

    public CMThread(Runnable runnable, String s, String s2) {
    }
}
