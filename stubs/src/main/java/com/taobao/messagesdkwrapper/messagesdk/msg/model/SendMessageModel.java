/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A message to send: conversation, type, data, summary and extras. */
public class SendMessageModel {
    private String conversationCode;
    private int msgType;
    private Map<String, Object> originalData;
    private String summary;
    private Map<String, Object> ext;
    private Map<String, Object> localExt;
    /** The members a group message is for; null for everyone. */
    private List<Target> receivers;

    public SendMessageModel(String conversationCode, int msgType, Map<String, Object> originalData, String summary,
                            Map<String, Object> ext, Map<String, Object> localExt, List<Target> receivers) {
        this.conversationCode = conversationCode;
        this.msgType = msgType;
        this.originalData = originalData == null ? new HashMap<>() : originalData;
        this.summary = summary;
        this.ext = ext == null ? new HashMap<>() : ext;
        this.localExt = localExt == null ? new HashMap<>() : localExt;
        this.receivers = receivers;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public int getMsgType() {
        return msgType;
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
}
