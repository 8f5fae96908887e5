/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.chatinput.view;




/** The chat input bar's view: its tools by position. */
public interface IChatInputView {
    /** Where an input tool sits. */
    enum ChatInputPosition {
        LEFT(0), LEFTIN(1), RIGHTIN(2), RIGHT(3), EXT_RIGHT(4);

        private final int value;

        ChatInputPosition(int value) {
            this.value = value;
        }

        /** The position of a number (0 to 4); RIGHT for others. */
        public static ChatInputPosition valueOf(int value) {
            for (ChatInputPosition p : values()) {
                if (p.value == value) {
                    return p;
                }
            }
            return RIGHT;
        }
    }
}
