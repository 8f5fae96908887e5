/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A message of a conversation. */
public class Message implements Serializable {
    public static final int STATUS_SENT = 1;

    private MsgCode code;
    private String conversationCode;
    private int msgType;
    private Map<String, Object> originalData = new HashMap<>();
    private String summary;
    private Map<String, Object> ext = new HashMap<>();
    private Map<String, Object> localExt = new HashMap<>();
    private Map<String, Object> viewMap = new HashMap<>();
    private Target sender;
    private Target receiver;
    /** 0: sent by someone else, 1: sent by this account. */
    private int selfState;
    private int status = STATUS_SENT;
    private long sendTime;
    private long sortTimeMicrosecond;

    public Message() {
    }

    public Message(MsgCode code) {
        this.code = code;
    }

    public MsgCode getCode() {
        return code;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Map<String, Object> getOriginalData() {
        return originalData;
    }

    public void setOriginalData(Map<String, Object> originalData) {
        this.originalData = originalData;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public Map<String, Object> getLocalExt() {
        return localExt;
    }

    public Map<String, Object> getViewMap() {
        return viewMap;
    }

    public Target getSender() {
        return sender;
    }

    public void setSender(Target sender) {
        this.sender = sender;
    }

    public Target getReceiver() {
        return receiver;
    }

    public void setReceiver(Target receiver) {
        this.receiver = receiver;
    }

    public int getSelfState() {
        return selfState;
    }

    public void setSelfState(int selfState) {
        this.selfState = selfState;
    }

    /** Milliseconds since the epoch. */
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSortTimeMicrosecond() {
        return sortTimeMicrosecond;
    }

    public void setSortTimeMicrosecond(long sortTimeMicrosecond) {
        this.sortTimeMicrosecond = sortTimeMicrosecond;
    }

    @Override
    public String toString() {
        return "Message{" + code + ", " + conversationCode + ", type=" + msgType + ", " + summary + "}";
    }
}
