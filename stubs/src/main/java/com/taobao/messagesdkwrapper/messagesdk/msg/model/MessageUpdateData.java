/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/** Values to change in a message. */
public class MessageUpdateData {
    private MsgCode code;
    private String conversationCode;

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

    /** The new value of a message field (a map, such as localExt's entries to set). */
    public void setUpdateValue(String key, Object value) {
    }
}
