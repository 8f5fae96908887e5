package com.taobao.quatavio.im;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationService;

/** Reaches the signed-in user's conversations through the chat kit. */
public final class ConversationHelper {
    private static final ConversationHelper INSTANCE = new ConversationHelper();

    private ConversationHelper() {
    }

    public static ConversationHelper getInstance() {
        return INSTANCE;
    }

    /** The conversation service of the current kit; null before the kit is made (no user). */
    public IYWConversationService getConversationService() {
        YWIMKit kit = IMLoginHelper.getInstance().getIMKit();
        if (kit == null || kit.getIMCore() == null) {
            return null;
        }
        return kit.getIMCore().getConversationService();
    }
}
