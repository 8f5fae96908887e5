/*
 * Holds the ordered list of conversation rows that callers read by position. A bulk load first
 * hands the incoming list to NextUnReadMsgHelper, then appends its items.
 */
package com.taobao.quatavio.conversation.viewholder;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;

import java.util.ArrayList;
import java.util.List;

public class ConversationDataSource {

    private List<ConversationMsgModel> mDataSoutce = new ArrayList<>();

    public ConversationDataSource(List<ConversationMsgModel> dataSource) {
        addAll(dataSource);
    }

    private void addItem(ConversationMsgModel item) {
        mDataSoutce.add(item);
    }


    public void add(ConversationMsgModel item) {
        addItem(item);
    }

    public void addAll(List<ConversationMsgModel> dataSource) {
        if(dataSource == null) {
            return;
        }
        // The helper gets only the caller's batch, not the rows already held, and it runs before
        // any item is copied in.
        NextUnReadMsgHelper.getInstance().init(dataSource);
        for(ConversationMsgModel item : dataSource) {
            addItem(item);
        }
    }

    public void clear() {
        mDataSoutce.clear();
    }


    public ConversationMsgModel getItem(int pos) {
        ConversationMsgModel conversationMsgModel = null;
        // A negative position or one past the end returns null instead of throwing, and after
        // clear() every position does.
        if (pos >= 0 && pos < mDataSoutce.size()) {
            conversationMsgModel = mDataSoutce.get(pos);
        }
        return conversationMsgModel;
    }

    public int getSize() {
        return mDataSoutce.size();
    }
}
