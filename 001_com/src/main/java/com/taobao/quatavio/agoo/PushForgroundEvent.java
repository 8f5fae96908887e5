/*
 * Carries a push model to EventBus subscribers while the app is in the foreground.
 */
package com.taobao.quatavio.agoo;

public class PushForgroundEvent {
    public PushModel model;

    public PushForgroundEvent(PushModel model) {
        this.model = model;
    }
}
