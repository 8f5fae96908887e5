/*
 * Tracks unread-message and cart badge counts. It stores them as strings under fixed keys in the
 * "badge_storage_biz_id" area of MegaKVStorage and reads them back as ints. parseMessage takes a
 * JSON push, updates the in-memory count of each system category and saves their sum.
 * setChatMsgCount and the save methods write the other totals directly. Reads fall back to 0 for
 * any missing or malformed value, and removeAll deletes the four stored keys.
 */
package com.quanoto.android.megability_badge_kit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;

import org.json.JSONObject;

public class MessageUtils {

    /**
     * Per-category counts that add up to the saved system total; they start at 0 and last as long
     * as the singleton.
     */
    private int rightsCenterMsgCount = 0;
    private int activityMsgCount = 0;
    private int systemMsgCount = 0;
    private int interactionMsgCount = 0;
    private int daDaMsgCount = 0;
    private int followMsgCount = 0;

    private static class HOLDER {
        public static final MessageUtils INSTANCE = new MessageUtils();
    }

    private MessageUtils() {

    }

    public static MessageUtils getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Sums the six categories; for example 2, 0, 3, 1, 0 and 4 give 10.
     */
    private int getAllUnReadSystemMessageCount() {
        return rightsCenterMsgCount + activityMsgCount + systemMsgCount + interactionMsgCount + daDaMsgCount + followMsgCount;
    }

    /**
     * Values are stored as text, so callers pass decimal strings such as "5" that getCountByKey
     * can parse back.
     */
    public void saveAllUnreadMessageCount(String unreadCount) {
        MegaKVStorage.createInstance().setItem("badge_storage_biz_id", "ALL_UNREAD_MESSAGE_COUNT", unreadCount);
    }

    public void saveAllUnreadSystemMessageCount(String unreadCount) {
        MegaKVStorage.createInstance().setItem("badge_storage_biz_id", "ALL_UNREAD_SYSTEM_MESSAGE_COUNT", unreadCount);
    }

    public void saveAllUnreadChatMessageCount(String unreadCount) {
        MegaKVStorage.createInstance().setItem("badge_storage_biz_id", "ALL_UNREAD_CHAT_MESSAGE_COUNT", unreadCount);
    }

    public void saveCartCount(String cartCount) {
        MegaKVStorage.createInstance().setItem("badge_storage_biz_id", "CART_COUNT", cartCount);
    }

    public int getAllUnreadMessageCount() {
        return getCountByKey("ALL_UNREAD_MESSAGE_COUNT");
    }

    public int getAppUnreadSystemMessageCount() {
        return getCountByKey("ALL_UNREAD_SYSTEM_MESSAGE_COUNT");
    }

    public int getAllUnreadChatMessageCount() {
        return getCountByKey("ALL_UNREAD_CHAT_MESSAGE_COUNT");
    }

    public int getCartCount() {
        return getCountByKey("CART_COUNT");
    }

    private void removeAppUnreadMessageCount() {
        MegaKVStorage.createInstance().removeItem("badge_storage_biz_id", "ALL_UNREAD_MESSAGE_COUNT");
    }

    private void removeAppUnreadSystemMessageCount() {
        MegaKVStorage.createInstance().removeItem("badge_storage_biz_id", "ALL_UNREAD_SYSTEM_MESSAGE_COUNT");
    }

    private void removeAppUnreadChatMessageCount() {
        MegaKVStorage.createInstance().removeItem("badge_storage_biz_id", "ALL_UNREAD_CHAT_MESSAGE_COUNT");
    }

    private void removeCartCount() {
        MegaKVStorage.createInstance().removeItem("badge_storage_biz_id", "CART_COUNT");
    }

    /**
     * A null or empty stored string becomes "0". Any exception, such as from text like "5a" or a
     * number beyond int range, is swallowed and gives 0; for example "7" gives 7 and "" gives 0.
     */
    private int getCountByKey(String key) {
        try {
            String countStr = MegaKVStorage.createInstance().getItem("badge_storage_biz_id", key).getData();
            countStr = countStr == null || TextUtils.isEmpty(countStr) ? "0" : countStr;
            return Integer.parseInt(countStr);
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Each section key only decides whether its count is read again. A message holding just
     * "sysMsg" with sysMsgUnReadCount 3 sets systemMsgCount to 3 and keeps the earlier values of
     * the other categories.
     */
    public void parseMessage(String msg) {
        try {
            Log.e("demoapp_badge", "system message:" + msg);
            JSONObject object = new JSONObject(msg);
            if (object.has("actiMsg")) {
                // parseSystemMsg parses the whole msg string again and looks for the count key at
                // the top level, next to the section key, not inside it.
                activityMsgCount = parseSystemMsg(msg, "actiMsgUnReadCount");
            }

            if (object.has("sysMsg")) {
                systemMsgCount = parseSystemMsg(msg, "sysMsgUnReadCount");
            }

            if (object.has("thumbsUpMsg")) {
                interactionMsgCount = parseSystemMsg(msg, "thumbsUpMsgUnReadCount");
            }

            if (object.has("followMsg")) {
                followMsgCount = parseSystemMsg(msg, "followMsgUnReadCount");
            }

            // The total is saved after every message that parses, even when no section key
            // matched; invalid JSON throws in the constructor and skips the save.
            saveAllUnreadSystemMessageCount(getAllUnReadSystemMessageCount() + "");

        } catch (Exception ignored) {
        }
    }

    /**
     * The long is stored as decimal text; if that text is beyond int range,
     * getAllUnreadChatMessageCount later reads 0.
     */
    public void setChatMsgCount(long msgCount) {
        saveAllUnreadChatMessageCount(msgCount + "");
    }

    /**
     * Returns 0 when the key is absent or msg does not parse; optInt also gives 0 for a value it
     * cannot turn into a number.
     */
    private int parseSystemMsg(String msg, String name) {
        int count = 0;

        try {
            JSONObject object = new JSONObject(msg);
            if (object.has(name)) {
                count = object.optInt(name);
            }
        } catch (Exception ignored) {

        }

        return count;
    }

    /**
     * Clears only the stored values; the in-memory category counts remain, so the next
     * parseMessage total still includes them.
     */
    public void removeAll() {
        removeAppUnreadSystemMessageCount();
        removeAppUnreadChatMessageCount();
        removeAppUnreadMessageCount();
        removeCartCount();
    }

}
