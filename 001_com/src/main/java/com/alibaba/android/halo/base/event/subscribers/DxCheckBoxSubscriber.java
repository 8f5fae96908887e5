package com.alibaba.android.halo.base.event.subscribers;

import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;


/**
 * A check box of a template changed. The new state comes from the view's event ("checked"
 * argument) or else from the first event parameter.
 */
public class DxCheckBoxSubscriber extends BaseSubscriber {

    @Override
    protected void onHandleEvent(BaseEvent event) {
    }

    public boolean isChecked() {
        return DxEventArgs.flag(mEvent, "checked");
    }
}
