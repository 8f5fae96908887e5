/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.constant;

public final class RelationConstant {
    /** Event types of relations. */
    public static final class Event {
        public static final String EVENT_RELATION_ADD = "relation_add";
        public static final String EVENT_RELATION_DELETE = "relation_delete";
        public static final String EVENT_RELATION_UPDATE = "relation_update";
        public static final String EVENT_APP_RELATION_ADD = "app_relation_add";
        public static final String EVENT_APP_RELATION_DELETE = "app_relation_delete";
        public static final String EVENT_APP_RELATION_UPDATE = "app_relation_update";
    }
}
