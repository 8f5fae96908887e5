package com.taobao.stable.probe.monitor;

import com.taobao.stable.probe.proxy.monitor.TBMsgViewMonitorInfo;

/** Told when a view tree has been analysed, with the monitor info that now holds the result. */
public interface TBMsgViewMonitorObserver {
    void onComplete(TBMsgViewMonitorInfo info);
}
