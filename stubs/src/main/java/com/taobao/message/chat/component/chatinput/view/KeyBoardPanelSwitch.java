/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput.view;

/** Switches between the soft keyboard and the input panels; remembers the keyboard's height. */
public final class KeyBoardPanelSwitch {
    /** The soft keyboard's height in px as last measured (0 until then). */
    public static int SOFT_KEYBOARD_HEIGHT = 0;
}
