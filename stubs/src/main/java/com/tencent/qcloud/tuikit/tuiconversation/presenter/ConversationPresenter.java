/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the conversation list from the IM SDK (the conversations kept locally) into the adapter,
 * and reloads it when a message arrives.
 */
public class ConversationPresenter {
    protected final List<ConversationInfo> regroupConversationList = new ArrayList<>();
    private ConversationListAdapter adapter;
    private boolean loaded;
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            load(true);
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void loadConversation() {
        V2TIMManager.getInstance().addAdvancedMsgListener(msgListener);
        load(loaded);
    }

    public void destroy() {
        V2TIMManager.getInstance().removeAdvancedMsgListener(msgListener);
    }

    private void load(final boolean refresh) {
        // The stub asks for every conversation in one request, from seq 0 with count
        // Integer.MAX_VALUE. It never reads the result's next seq or finished flag. The IM SDK's
        // getConversationList is paged by nextSeq and count, and its result reports the next seq
        // and whether the list is finished.
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        final List<ConversationInfo> list = ConversationUtils.convertV2TIMConversationList(result.getConversationList());
                        regroupConversationData(list, () -> {
                            if (adapter != null) {
                                adapter.setDataProvider(regroupConversationList);
                            }
                        });
                        loaded = true;
                        if (refresh) {
                            onRefreshConversationCompleted(list);
                        } else {
                            onLoadConversationCompleted(list);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    /** Puts the conversations in {@link #regroupConversationList}, then runs the update. */
    protected void regroupConversationData(List<ConversationInfo> conversations, Runnable runnable) {
        regroupConversationList.clear();
        regroupConversationList.addAll(conversations);
        if (runnable != null) {
            runnable.run();
        }
    }

    protected void onLoadConversationCompleted(List<ConversationInfo> conversations) {
    }

    protected void onRefreshConversationCompleted(List<ConversationInfo> conversations) {
    }
}
