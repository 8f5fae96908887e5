/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

/** The body of a text message ("text"). */
public class TextMsgBody extends AbstractMsgBody {
    public TextMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getText() {
        return getString("text");
    }

    public void setText(String text) {
        put("text", text);
    }
}
