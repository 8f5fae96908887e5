/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.util;

/** Conversation code helpers of the old message platform. */
public final class AmpUtil {
    /** The old conversation code of a group: "0_G_" and the group id (null for null). */
    public static String getOldGroupCcodeFromGroupId(String groupId) {
        return groupId == null ? null : "0_G_" + groupId;
    }

    /** The old code of a private conversation: the new code itself ("0_U_" prefixed when bare). */
    public static String new2OldPrivateCcode(String conversationCode) {
        if (conversationCode == null) {
            return null;
        }
        return conversationCode.contains("_") ? conversationCode : "0_U_" + conversationCode;
    }
}
