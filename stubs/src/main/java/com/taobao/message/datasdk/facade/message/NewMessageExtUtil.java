/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message;

import android.util.Patterns;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/** Extra data kept in messages: the URLs of a text and the goods they point to. */
public final class NewMessageExtUtil {
    public static final String KEY_URLS = "urls";
    public static final String KEY_GOODS = "goods";

    /** Finds the URLs of text messages and keeps them in their local extension ("urls"). */
    public static void parseTextMessageUrlContent(List<Message> messages) {
        if (messages == null) {
            return;
        }
        for (Message m : messages) {
            if (m == null || m.getOriginalData() == null) {
                continue;
            }
            Object text = m.getOriginalData().get("text");
            List<String> urls = new ArrayList<>();
            if (text != null) {
                Matcher matcher = Patterns.WEB_URL.matcher(String.valueOf(text));
                while (matcher.find()) {
                    urls.add(matcher.group());
                }
            }
            if (m.getLocalExt() != null) {
                m.getLocalExt().put(KEY_URLS, urls);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> getUrlsInExt(Message message) {
        Object v = message == null || message.getLocalExt() == null ? null : message.getLocalExt().get(KEY_URLS);
        return v instanceof List ? (List<String>) v : new ArrayList<String>();
    }

    /** Whether a message has goods kept with it ("goods" in its local extension). */
    public static boolean isGoodsUrlMessage(Message message) {
        return message != null && !getGoodsExt(message.getLocalExt()).isEmpty();
    }

    /** The goods kept in a local extension ("goods": list of string maps), or an empty list. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> getGoodsExt(Map<String, Object> localExt) {
        Object v = localExt == null ? null : localExt.get(KEY_GOODS);
        List<Map<String, String>> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o instanceof Map) {
                    out.add((Map<String, String>) o);
                }
            }
        }
        return out;
    }
}
