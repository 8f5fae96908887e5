/*
 * Holds the conversation list as ConversationMsgModel rows.
 */
package com.taobao.quatavio.conversation.model;

import java.util.List;

public class ConversationModel {
    public List<ConversationMsgModel> msgModels;
}
