/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.util;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;

/** Extra data of conversations. */
public final class NewConversationExtUtil {
    /** The peer's nick kept with a conversation ("userNick" in its view data or local extension), or null. */
    public static String getUserNick(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String nick = pick(conversation.getViewMap(), "userNick");
        return nick != null ? nick : pick(conversation.getLocalExt(), "userNick");
    }

    private static String pick(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** Whether nicks of conversations are corrected from profiles: off (no server). */
    public static boolean correctConversationNickSwitch() {
        return false;
    }
}
