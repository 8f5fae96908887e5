/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.convert;

import java.util.List;
import com.taobao.quatavio.service.MJShareGoodsMessageConverter;

public class MessageViewConverter {

    public static void configMessage(int i, List<ITypeMessageConverter> list) {
    }

    public static void configMessage(int i, MJShareGoodsMessageConverter mJShareGoodsMessageConverter) {
    }
}
