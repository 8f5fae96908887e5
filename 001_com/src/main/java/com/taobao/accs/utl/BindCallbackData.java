/*
 * Holds every argument of one pushed message so that delivering it can be run later or on another
 * thread. run makes exactly one call, to the listener's onData.
 */
package com.taobao.accs.utl;

import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

/** Hands the listener a message pushed to it (command 101), with the extra info read when it arrived. */
final class BindCallbackData implements Runnable {
    final String serviceId;
    final String dataId;
    final int command;
    final AccsDataListener listener;
    final String userInfo;
    final byte[] data;
    final TaoBaseService.ExtraInfo extraInfo;

    BindCallbackData(String serviceId, String dataId, int command, AccsDataListener listener, String userInfo, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        this.serviceId = serviceId;
        this.dataId = dataId;
        this.command = command;
        this.listener = listener;
        this.userInfo = userInfo;
        this.data = data;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        // onData takes userInfo before dataId, the opposite of the constructor's order, so the
        // fields are reordered here.
        listener.onData(serviceId, userInfo, dataId, data, extraInfo);
    }
}
