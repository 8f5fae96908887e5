/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.message;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import java.util.ArrayList;

public class NewMessageExtUtil {

    public static boolean isGoodsUrlMessage(Message message) {
        return false;
    }

    public static void parseTextMessageUrlContent(List<Message> list) {
    }

    public static List<String> getUrlsInExt(Message message) {
        return new ArrayList<>();
    }
}
