/*
 * Decides whether a chat message was sent by the signed-in user by comparing the message's author
 * id with the user id stored in the chatting fragment's arguments under "user_context".
 */
package com.taobao.quatavio.im.util;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.utility.UserContext;

public class Util {
    /**
     * 消息是否我自己发送
     * @param fragment
     * @param ywMessage
     * @return
     */
    public static boolean isMyselfMsg(ChattingFragment fragment, YWMessage ywMessage){
        String myId = ((UserContext)fragment.getArguments().getSerializable("user_context")).getLongUserId();
        String userId = ywMessage.getAuthorId();
        boolean isSelf = true;
        // When AccountUtils treats both ids as group accounts, their short ids are compared
        // instead of the full ids, and case is ignored either way.
        if (AccountUtils.isAliGroupAccount(myId) && AccountUtils.isAliGroupAccount(userId)) {
            isSelf = AccountUtils.getShortUserID(myId).equalsIgnoreCase(AccountUtils.getShortUserID(userId));
        } else {
            isSelf = myId.equalsIgnoreCase(userId);
        }
        return isSelf;
    }
}
