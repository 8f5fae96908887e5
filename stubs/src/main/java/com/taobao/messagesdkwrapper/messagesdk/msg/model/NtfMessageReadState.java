/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/** A message's state changed. */
public class NtfMessageReadState {
    private MsgCode code;
    private String conversationCode;
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
