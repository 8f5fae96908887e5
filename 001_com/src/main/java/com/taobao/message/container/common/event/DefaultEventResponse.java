package com.taobao.message.container.common.event;

/**
 * The answer a layer gets when it fires an event another part asked for: the event is handed on as
 * a BubbleEvent of the same name and object through the dispatcher given.
 */
public class DefaultEventResponse {

    private final IEventDispatcher dispatcher;

    public DefaultEventResponse(IEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Returns true when the dispatcher's chain consumed the event; false without a dispatcher. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean onResponse(Event<?> event) {
        if (dispatcher == null || event == null) {
            return false;
        }
        BubbleEvent bubble = new BubbleEvent(event.name, event.object);
        bubble.data = event.data;
        bubble.intArg0 = event.intArg0;
        bubble.intArg1 = event.intArg1;
        bubble.strArg0 = event.strArg0;
        bubble.strArg1 = event.strArg1;
        bubble.boolArg0 = event.boolArg0;
        return dispatcher.dispatch(bubble);
    }
}
