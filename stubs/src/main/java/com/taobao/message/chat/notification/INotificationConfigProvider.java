/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.notification;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/** How the app wants message notifications shown. */
public interface INotificationConfigProvider {
    int getLargeIconRes();

    int getSmallIconRes();

    /** True when a message needs no notification (e.g. its chat is open). */
    boolean unNeedPop(Conversation conversation, Message message);

    boolean isOpenInnerCustomerNotify();
}
