/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The conversations kept locally (those a sent or delivered message opened). */
public class V2TIMConversationManager {
    private final V2TIMManager manager;

    V2TIMConversationManager(V2TIMManager manager) {
        this.manager = manager;
    }

    /** A page of conversations, pinned first and then newest first; nextSeq is the next index. */
    public void getConversationListByFilter(final V2TIMConversationListFilter filter, final long nextSeq, final int count,
                                            final V2TIMValueCallback<V2TIMConversationResult> callback) {
        manager.mainHandler.post(() -> {
            if (manager.getLoginUser() == null) {
                callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<V2TIMConversation> all = new ArrayList<>();
            synchronized (manager) {
                for (V2TIMConversation c : manager.conversations.values()) {
                    int type = filter == null ? V2TIMConversation.V2TIM_C2C_AND_GROUP : filter.getConversationType();
                    if (type == V2TIMConversation.V2TIM_C2C_AND_GROUP || type == c.getType()) {
                        all.add(c);
                    }
                }
            }
            Collections.sort(all, (a, b) -> {
                if (a.isPinned() != b.isPinned()) {
                    return a.isPinned() ? -1 : 1;
                }
                return Long.compare(b.getOrderKey(), a.getOrderKey());
            });
            int from = (int) Math.max(0, Math.min(nextSeq, all.size()));
            int to = Math.min(all.size(), from + Math.max(0, count));
            callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
        });
    }

    /** All conversations from nextSeq, as {@link #getConversationListByFilter}. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        getConversationListByFilter(null, nextSeq, count, callback);
    }

    /**
     * Only the local flag changes here and no login is checked; the SDK stores the pin on the
     * server for the logged-in user and fails when nobody is logged in.
     */
    public void pinConversation(final String conversationID, final boolean isPinned, final V2TIMCallback callback) {
        manager.mainHandler.post(() -> {
            V2TIMConversation c;
            synchronized (manager) {
                c = manager.conversations.get(conversationID);
                if (c != null) {
                    c.setPinned(isPinned);
                }
            }
            if (callback == null) {
                return;
            }
            if (c == null) {
                callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no such conversation");
            } else {
                callback.onSuccess();
            }
        });
    }
}
