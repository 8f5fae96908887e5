/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput.view;

public class KeyBoardPanelSwitch {

    public static final int SOFT_KEYBOARD_HEIGHT = 49877;
}
