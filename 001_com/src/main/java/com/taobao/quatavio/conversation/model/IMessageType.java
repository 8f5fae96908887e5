/*
 * Integer codes 1 to 9 used as ConversationMsgModel.msgType, one for each conversation kind such
 * as worker, activity, system, top-set and chat.
 */
package com.taobao.quatavio.conversation.model;

public interface IMessageType {
    public static final int WORKER_TYPE = 1;
    public static final int ACTIVITY_TYPE = 2;
    public static final int SYSTEM_TYPE = 3;
    public static final int TOP_SET_TYPE = 4;
    public static final int CHAT_TYPE = 5;
    public static final int INTERACTION_TYPE = 6;
    public static final int FOLLOWER_TYPE = 7;
    public static final int RIGHTS_CENTER_TYPE = 8;
    public static final int DADA_MSG_TYPE = 9;
}
