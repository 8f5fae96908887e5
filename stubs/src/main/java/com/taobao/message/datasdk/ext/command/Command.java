/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.ext.command;

public class Command {

    public Object getData() {
        return null;
    }

    public Object getExt() {
        return null;
    }

    public Object getCvsTarget() {
        return null;
    }

    public Object getReceiverTarget() {
        return null;
    }
}
