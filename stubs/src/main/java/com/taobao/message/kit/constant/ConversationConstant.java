/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.constant;

public final class ConversationConstant {
    /** Event types of conversations. */
    public static final class Event {
        public static final String CONVERSATION_ARRIVE_EVENT_TYPE = "conversation_arrive";
        public static final String CONVERSATION_DELETE_EVENT_TYPE = "conversation_delete";
        public static final String CONVERSATION_UPDATE_EVENT_TYPE = "conversation_update";
    }
}
