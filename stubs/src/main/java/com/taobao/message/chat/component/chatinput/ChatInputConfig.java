/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.ArrayList;
import java.util.List;

/** The tools of the chat input bar. */
public class ChatInputConfig {
    private final List<ChatInputItemVO> items;

    public ChatInputConfig(List<ChatInputItemVO> items) {
        this.items = items == null ? new ArrayList<ChatInputItemVO>() : new ArrayList<>(items);
    }

    public List<ChatInputItemVO> getItems() {
        return items;
    }
}
