/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput;

import java.util.List;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

public class ChatInputConfig {

    public ChatInputConfig() {
    }

    public ChatInputConfig(List<ChatInputItemVO> list) {
    }
}
