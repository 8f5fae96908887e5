/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.HashMap;
import java.util.Map;

/** Values to change in a message. */
public class MessageUpdateData {
    private MsgCode code;
    private String conversationCode;
    private Map<String, Object> values = new HashMap<>();

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setDataValue(String key, Object value) {
        values.put(key, value);
    }

    /** The new value of a message field (a map, such as localExt's entries to set). */
    public void setUpdateValue(String key, Object value) {
        values.put(key, value);
    }
}
