/*
 * Base for nodes that process their messages on a given Looper. The Handler is built with the node
 * itself as its callback. Input and output events are dispatched at once when the caller is
 * already on that looper's thread; otherwise they are wrapped in a WHAT_INPUT or WHAT_OUTPUT
 * message.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.mediafw.MediaNodeHost;
import com.taobao.taopai.util.ThreadCompat;

public abstract class AbstractHandlerNode extends MessageQueueNode {

    final protected Handler handler;

    public AbstractHandlerNode(MediaNodeHost host, Looper looper) {
        super(host);
        this.handler = new Handler(looper, this);
    }

    @Override
    final void postMessage(int what, int arg1, int arg2, Object object) {
        handler.obtainMessage(what, arg1, arg2, object).sendToTarget();
    }

    @Override
    final void postMessageIfNotQueue(int what) {
        // Skips the send when a message with this what is already pending, so repeated requests
        // collapse into one.
        if (!handler.hasMessages(what)) {
            handler.sendEmptyMessage(what);
        }
    }

    protected final void sendOrDispatchInput(int what, int arg1, Object object) {
        if (ThreadCompat.isCurrentThread(handler)) {
            dispatchInput(what, arg1, object);
        }
        else {
            // The original what travels in arg1 and the original arg1 in arg2 of the WHAT_INPUT
            // message; WHAT_OUTPUT below uses the same layout.
            handler.obtainMessage(WHAT_INPUT, what, arg1, object).sendToTarget();
        }
    }

    protected final void sendOrDispatchOutput(int what, int arg1, Object object) {
        if (ThreadCompat.isCurrentThread(handler)) {
            dispatchOutput(what, arg1, object);
        }
        else {
            handler.obtainMessage(WHAT_OUTPUT, what, arg1, object).sendToTarget();
        }
    }

}
