/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.apmmonitor.business.base.thread;

/** A named thread of a module. */
public class CMThread extends Thread {
    private final String module;

    public CMThread(Runnable r, String name, String module) {
        super(r, name);
        this.module = module;
    }
}
