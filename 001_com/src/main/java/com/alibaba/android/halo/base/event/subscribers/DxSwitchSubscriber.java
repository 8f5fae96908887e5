package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;

/**
 * A switch of a template changed. The new state comes from the view's event ("isOn" argument) or
 * else from the first event parameter.
 */
public class DxSwitchSubscriber extends BaseSubscriber {

    @Override
    protected void onHandleEvent(BaseEvent event) {
    }

    public boolean isOn() {
        return DxEventArgs.flag(mEvent, "isOn");
    }
}
