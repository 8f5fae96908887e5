package com.taobao.quatavio.manager;

import com.taobao.quatavio.TurnTorchEvent;

import de.greenrobot.event.EventBus;

public class WVDevice extends WVBaseApiPlugin {

    public void openTorch() {
        // The two torch methods post the same event type with different arguments.
        EventBus.b().b(new TurnTorchEvent(1));
    }

    public void closeTorch() {
        EventBus.b().b(new TurnTorchEvent(2));
    }
}
