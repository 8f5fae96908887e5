/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput.model;

public class ChatInputItemVO {

    public Object position;

    public String title;

    public Object showNewTip;

    public Object showNewTipGif;

    public Object actionName;

    public Object iconURL;

    public Object selectIconURL;

    public Object type;

    public Object selectTitle;
}
