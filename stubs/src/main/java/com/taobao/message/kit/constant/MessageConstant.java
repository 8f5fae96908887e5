/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.constant;

public final class MessageConstant {
    /** Event types of messages. */
    public static final class Event {
        public static final String MESSAGE_ARRIVE_EVENT_TYPE = "message_arrive";
        public static final String MESSAGE_DELETE_EVENT_TYPE = "message_delete";
        public static final String MESSAGE_UPDATE_EVENT_TYPE = "message_update";
    }
}
