package com.taobao.message.container.common.event;

/**
 * Sends an event up a chain of nodes.
 */
public interface IEventDispatcher {

    /** Returns true when some node consumed the event. */
    boolean dispatch(BubbleEvent<?> event);

    void setDispatchParent(IEventNode parent);

    IEventNode getDispatchParent();
}
