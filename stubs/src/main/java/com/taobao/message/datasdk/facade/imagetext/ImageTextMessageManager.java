/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.imagetext;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.ArrayList;
import java.util.List;

public class ImageTextMessageManager {

    public boolean isImageTextMessage(Message message) {
        return false;
    }

    public List<Message> splitImageTextMessages(List<Message> list) {
        return new ArrayList<>();
    }
}
