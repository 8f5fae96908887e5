/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.page.chat;

import com.taobao.message.kit.util.MessageLog;

/** Chat page monitoring points; written to the log (no monitoring server). */
public final class ChatMonitor {
    private static final String TAG = "ChatMonitor";

    public static void statChatLayerParse(int bizType, String targetType, long costMillis) {
        MessageLog.d(TAG, "chat layer parse bizType=" + bizType + " targetType=" + targetType + " cost=" + costMillis);
    }

    public static void successChatConfigHit() {
        MessageLog.d(TAG, "chat config hit");
    }

    public static void failChatConfigHit(String code, String reason) {
        MessageLog.d(TAG, "chat config miss " + code + " " + reason);
    }
}
