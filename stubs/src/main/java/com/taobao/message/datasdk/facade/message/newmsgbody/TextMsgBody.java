/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.HashMap;
import java.util.Map;

public class TextMsgBody {

    public TextMsgBody() {
    }

    public TextMsgBody(HashMap<String,Object> hashMap) {
    }

    public void setText(String s) {
    }

    public Object getOriginData() {
        return null;
    }

    public String getText() {
        return null;
    }

    public TextMsgBody(Map<String,Object> map) {
    }
}
