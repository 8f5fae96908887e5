package com.taobao.message.container.common.event;

import io.reactivex.Observable;

/**
 * The asynchronous form of an event node: each step emits whether it consumed the event.
 */
public interface IEventAsyncNode {

    Observable<Boolean> dispatchAsync(BubbleEvent<?> event);

    Observable<Boolean> interceptAsync(BubbleEvent<?> event);

    Observable<Boolean> handleEventAsync(BubbleEvent<?> event);

    void setAsyncDispatchParent(IEventAsyncNode node);

    IEventAsyncNode getAsyncDispatchParent();
}
