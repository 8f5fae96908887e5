/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.imagetext;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture-and-text messages (type 110, "parts" in the data) shown as one message per part. Split
 * parts are kept by the original message's code.
 */
public class ImageTextMessageManager {
    public static final int MSG_TYPE_IMAGE_TEXT = 110;

    private final Map<MsgCode, List<Message>> split = new HashMap<>();

    public boolean isImageTextMessage(Message message) {
        return message != null && message.getMsgType() == MSG_TYPE_IMAGE_TEXT;
    }

    /** The parts of each message (other messages stay as they are). */
    public List<Message> splitImageTextMessages(List<Message> messages) {
        List<Message> out = new ArrayList<>();
        if (messages == null) {
            return out;
        }
        for (Message m : messages) {
            if (!isImageTextMessage(m) || !(m.getOriginalData().get("parts") instanceof List)) {
                out.add(m);
                continue;
            }
            List<Message> parts = new ArrayList<>();
            int i = 0;
            for (Object p : (List<?>) m.getOriginalData().get("parts")) {
                if (!(p instanceof Map)) {
                    continue;
                }
                Map<?, ?> pm = (Map<?, ?>) p;
                String id = m.getCode() == null ? null : m.getCode().getMessageId();
                Message part = new Message(new MsgCode(id + "_" + i, id + "_" + i));
                i++;
                part.setConversationCode(m.getConversationCode());
                part.setSender(m.getSender());
                part.setReceiver(m.getReceiver());
                part.setSendTime(m.getSendTime());
                part.setSortTimeMicrosecond(m.getSortTimeMicrosecond());
                Object type = pm.get("msgType");
                part.setMsgType(type instanceof Number ? ((Number) type).intValue() : 101);
                Map<String, Object> data = new HashMap<>();
                for (Map.Entry<?, ?> e : pm.entrySet()) {
                    data.put(String.valueOf(e.getKey()), e.getValue());
                }
                part.setOriginalData(data);
                parts.add(part);
            }
            synchronized (this) {
                if (m.getCode() != null) {
                    split.put(m.getCode(), parts);
                }
            }
            out.addAll(parts);
        }
        return out;
    }

    /** The parts a message was split into, or null. */
    public synchronized List<Message> getSplitMessages(MsgCode code) {
        return code == null ? null : split.get(code);
    }
}
