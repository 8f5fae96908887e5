package com.taobao.quatavio.conversation.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.conversation.model.ConversationMsgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows which rows of the conversation list have unread messages and scrolls the list to the next
 * one below the first visible row, starting over at the top after the last.
 */
public final class NextUnReadMsgHelper {
    private static final NextUnReadMsgHelper INSTANCE = new NextUnReadMsgHelper();

    private final List<Integer> unreadPositions = new ArrayList<>();

    private NextUnReadMsgHelper() {
    }

    public static NextUnReadMsgHelper getInstance() {
        return INSTANCE;
    }

    /** Notes the rows of this list that have unread messages (row i is item i). */
    public synchronized void init(List<ConversationMsgModel> data) {
        unreadPositions.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ConversationMsgModel model = data.get(i);
            if (model != null && model.unReadCount > 0) {
                unreadPositions.add(i);
            }
        }
    }

    /** The first unread row after current, or the first unread row; -1 when none is unread. */
    public synchronized int nextPosition(int current) {
        if (unreadPositions.isEmpty()) {
            return -1;
        }
        for (int position : unreadPositions) {
            if (position > current) {
                return position;
            }
        }
        return unreadPositions.get(0);
    }

    /** Brings the next unread row to the top of the list. */
    public void scrollToNextPos(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int next = nextPosition(manager.findFirstVisibleItemPosition());
        if (next >= 0) {
            manager.scrollToPositionWithOffset(next, 0);
        }
    }
}
