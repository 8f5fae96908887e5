package com.taobao.message.chat.component.composeinput.config;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.kit.util.SharedPreferencesUtil;

/**
 * Keeps, per account, the new-tip state of chat input items (by action name) in the account's
 * preferences, so that a red point turned on by a command outlives the page.
 */
public final class ChatInputConfigUtil {

    private static final String KEY_NEW = "chat_input_item_new_";
    private static final String KEY_NEW_GIF = "chat_input_item_new_gif_";

    private ChatInputConfigUtil() {
    }

    /** Stores whether the item shows its new tip. */
    public static void showItemNew(String identifier, ChatInputItemVO item) {
        SharedPreferencesUtil.addBooleanSharedPreference(SharedPreferencesUtil.getGlobalSPName(identifier),
                KEY_NEW + item.actionName, item.showNewTip);
    }

    /** Stores whether the item shows its animated new tip. */
    public static void showItemNewTipUrl(String identifier, ChatInputItemVO item) {
        SharedPreferencesUtil.addBooleanSharedPreference(SharedPreferencesUtil.getGlobalSPName(identifier),
                KEY_NEW_GIF + item.actionName, item.showNewTipGif);
    }
}
