package com.taobao.message.container.common.event;

/**
 * Names shared by the events of the message container.
 */
public final class EventConstants {

    /** Events of the page frame itself (render start and end, errors) start with this. */
    public static final String FRAME_EVENT_PREFIX = "event.base.frame.";

    private EventConstants() {
    }

    public static boolean isFrameEvent(Event<?> event) {
        return event != null && event.name != null && event.name.startsWith(FRAME_EVENT_PREFIX);
    }
}
