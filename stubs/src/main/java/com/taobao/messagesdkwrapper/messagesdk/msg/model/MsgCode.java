/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;
import java.util.Objects;

/** A message's identity: the server id and the client id. */
public class MsgCode implements Serializable {
    private String messageId;
    private String clientId;

    public MsgCode(String messageId, String clientId) {
        this.messageId = messageId;
        this.clientId = clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MsgCode)) {
            return false;
        }
        MsgCode c = (MsgCode) o;
        return Objects.equals(messageId, c.messageId) && Objects.equals(clientId, c.clientId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(messageId, clientId);
    }

    @Override
    public String toString() {
        return messageId + "/" + clientId;
    }
}
