/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.utils;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;

/** Reads extra fields of SDK models. */
public final class ExtraUtils {
    /** The nick of a conversation's peer kept in its local extension ("imPassNick"), or "". */
    public static String getImPassNick(String identifier, Conversation conversation) {
        if (conversation == null) {
            return "";
        }
        Map<String, Object> ext = conversation.getLocalExt();
        Object nick = ext == null ? null : ext.get("imPassNick");
        return nick == null ? "" : String.valueOf(nick);
    }
}
