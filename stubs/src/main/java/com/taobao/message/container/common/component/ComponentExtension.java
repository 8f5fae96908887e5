/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

/** Adds behaviour to a component: mounts with it, sees its events first and its notifications. */
public abstract class ComponentExtension<C extends AbsComponent> extends EventProcessor {
    protected C mComponent;

    public abstract String getName();

    public void componentWillMount(C component) {
        this.mComponent = component;
    }

    public void componentWillUnmount() {
    }

    public void onReceive(NotifyEvent<?> event) {
    }

    /** Whether the extension is on for every component it fits (not only when a config names it). */
    public boolean isDefault() {
        return false;
    }

    /** How long after the page starts the extension wants to be set up (ms). */
    public long delayInitTime() {
        return 0;
    }
}
