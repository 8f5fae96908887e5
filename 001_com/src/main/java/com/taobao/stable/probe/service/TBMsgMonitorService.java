package com.taobao.stable.probe.service;

/**
 * The message probe's monitor service, registered with the probe SDK by
 * {@link com.taobao.stable.probe.init.TBMsgInitializer}; the view and image monitors of this
 * package do the watching.
 */
public class TBMsgMonitorService {
    public TBMsgMonitorService() {
    }
}
