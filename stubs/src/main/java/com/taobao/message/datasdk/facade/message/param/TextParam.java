/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.param;

/** What a text message to send says. */
public class TextParam {
    private final String text;

    public TextParam(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
