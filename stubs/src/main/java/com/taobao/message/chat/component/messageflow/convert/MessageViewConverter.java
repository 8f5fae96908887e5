/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The converters of each message type (tried in order) and the ones tried first for every type. */
public final class MessageViewConverter {
    private static final Map<Integer, List<ITypeMessageConverter>> BY_TYPE = new HashMap<>();
    private static final List<ITypeMessageConverter> ADV = new ArrayList<>();

    public static synchronized void configMessage(int msgType, List<ITypeMessageConverter> converters) {
        BY_TYPE.put(msgType, new ArrayList<>(converters));
    }

    public static synchronized void configMessage(int msgType, ITypeMessageConverter converter) {
        BY_TYPE.put(msgType, new ArrayList<>(Collections.singletonList(converter)));
    }

    public static synchronized void addAdvConverter(ITypeMessageConverter converter) {
        if (converter != null) {
            ADV.add(converter);
        }
    }

    public static synchronized List<ITypeMessageConverter> getConverters(int msgType) {
        List<ITypeMessageConverter> l = BY_TYPE.get(msgType);
        return l == null ? Collections.<ITypeMessageConverter>emptyList() : new ArrayList<>(l);
    }

    /** Makes the MessageVO of a message: the first converter that converts it wins. */
    public static MessageVO convert(Message message, ConvertContext context) {
        MessageVO vo = new MessageVO(message, message == null ? 0 : message.getMsgType(), null);
        List<ITypeMessageConverter> all;
        synchronized (MessageViewConverter.class) {
            all = new ArrayList<>(ADV);
        }
        all.addAll(getConverters(vo.msgType));
        for (ITypeMessageConverter c : all) {
            if (c.convert(message, context, vo)) {
                break;
            }
        }
        return vo;
    }
}
