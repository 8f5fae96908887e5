package com.taobao.quatavio.manager;

import com.taobao.quatavio.TurnTorchEvent;

import de.greenrobot.event.EventBus;

public class WVDevice extends WVBaseApiPlugin {

    public void openTorch() {
        // The two torch methods post the same event type with different arguments.
        EventBus.getDefault().post(new TurnTorchEvent(1));
    }

    public void closeTorch() {
        EventBus.getDefault().post(new TurnTorchEvent(2));
    }
}
