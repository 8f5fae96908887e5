/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade.bc;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the goods a message's links point to with the message (its local extension). */
public class NewMessageSaveGoodsOpenPoint {
    public void updateMessageGoodsInfo(Message message, List<Goods> goods, List<String> urls) {
        if (message == null || message.getLocalExt() == null || goods == null) {
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            Goods g = goods.get(i);
            if (g == null) {
                continue;
            }
            Map<String, String> m = new HashMap<>();
            m.put("id", g.id);
            m.put("title", g.title);
            m.put("picUrl", g.pic_url);
            m.put("price", g.price);
            m.put("url", urls != null && i < urls.size() ? urls.get(i) : g.actionUrl);
            list.add(m);
        }
        message.getLocalExt().put(NewMessageExtUtil.KEY_GOODS, list);
    }
}
