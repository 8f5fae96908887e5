/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

/** Where to find a message: its code and client id. */
public class MsgLocate {
    private MsgCode code;
    private String cid;

    public MsgCode getCode() {
        return code;
    }

    public void setCode(MsgCode code) {
        this.code = code;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
