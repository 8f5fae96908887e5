package com.taobao.message.container.common.event;

/**
 * A node of the event chain: it may intercept an event before its parent sees it and handle it
 * after; extension nodes are asked first, highest priority first.
 */
public interface IEventNode extends IEventDispatcher, IEventHandler {

    boolean intercept(BubbleEvent<?> event);

    void addExtensionNode(IEventNode node, int priority);

    void removeExtensionNode(IEventNode node);
}
