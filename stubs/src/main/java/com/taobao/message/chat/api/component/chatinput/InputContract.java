/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.chatinput;

import com.taobao.message.container.common.component.IComponentized;

import android.view.View;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;

import java.util.List;

/** The chat input component. */
public interface InputContract {
    String NAME = "component.message.chat.input";

    interface IInput extends IComponentized {
        List<ChatInputItemVO> loadInputData();

        List<ChatInputItemVO> loadPanelData();

        void updateConfig(ChatInputConfig config);

        void addChatInputTool(ChatInputItemVO item);

        View getViewByPosition(IChatInputView.ChatInputPosition position);

        void hideContentAndSoftInput();

        void showContent();

        void showSoftInput();

        /** Puts a view in place of the text field (null: the text field again). */
        void replaceEditInput(View view);

        /** Puts a view in the panel under the bar. */
        void replaceContent(View view);
    }
}
