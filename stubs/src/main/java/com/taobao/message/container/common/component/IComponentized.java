/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.common.component;

import android.view.View;

import com.taobao.message.container.common.event.NotifyEvent;

/** A component of a chat page: named, versioned, with props, a view and a lifecycle. */
public interface IComponentized<PROPS> {
    String getName();

    int getVersion();

    View getUIView();

    PROPS getProps();

    RuntimeContext getRuntimeContext();

    void setRuntimeContext(RuntimeContext runtimeContext);

    IComponentized<?> getParent();

    void setParent(IComponentized<?> parent);

    void componentWillMount(PROPS props);

    void componentDidMount();

    void componentWillReceiveProps(PROPS props);

    void componentWillUnmount();

    void onReceive(NotifyEvent<?> event);
}
