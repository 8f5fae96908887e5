/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.bc;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import com.taobao.message.datasdk.ext.model.Goods;

public class NewMessageSaveGoodsOpenPoint {

    public void updateMessageGoodsInfo(Message message, List<Goods> list, List<String> list2) {
    }
}
