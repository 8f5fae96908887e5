package com.taobao.message.container.common.event;

/**
 * Handles events of one name; returns true when it consumed the event.
 */
public interface IEventHandler {
    boolean handleEvent(BubbleEvent<?> event);
}
