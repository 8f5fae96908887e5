/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.compat;

import com.taobao.message.container.common.component.ComponentExtension;

import java.util.ArrayList;
import java.util.List;

/** Features the app adds to every chat page (single and group) or to group chats only. */
public class GlobalCustomFacade {
    private static final GlobalCustomFacade INSTANCE = new GlobalCustomFacade();

    private final List<ComponentExtension<?>> chat = new ArrayList<>();
    private final List<ComponentExtension<?>> groupChat = new ArrayList<>();

    public static GlobalCustomFacade getInstance() {
        return INSTANCE;
    }

    public synchronized void addChatExtension(ComponentExtension<?> extension) {
        chat.add(extension);
    }

    public synchronized void addGroupChatExtension(ComponentExtension<?> extension) {
        groupChat.add(extension);
    }

    public synchronized List<ComponentExtension<?>> getChatExtensions() {
        return new ArrayList<>(chat);
    }

    public synchronized List<ComponentExtension<?>> getGroupChatExtensions() {
        return new ArrayList<>(groupChat);
    }
}
