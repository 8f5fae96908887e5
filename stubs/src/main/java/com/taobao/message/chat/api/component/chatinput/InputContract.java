/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.chatinput;

public class InputContract {

    public interface IInput {
    }
}
