/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput.model;

import com.taobao.message.chat.component.chatinput.view.IChatInputView;

import java.io.Serializable;

/** A tool of the chat input bar or its panel. */
public class ChatInputItemVO implements Serializable {
    public String iconURL;
    public String selectIconURL;
    public String title;
    public String selectTitle;
    public String actionName;
    public int type;
    public IChatInputView.ChatInputPosition position;
    public boolean showNewTip;
    public boolean showNewTipGif;
    public String tip;
}
