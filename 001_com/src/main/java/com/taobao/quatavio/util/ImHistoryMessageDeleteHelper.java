/*
 * Clears local message history in three chained asynchronous steps: list every conversation,
 * delete the messages of those conversation codes, then delete all conversations. deleteAllMessage
 * is the entry point and retry gate. Each failure in the chain, and a null conversation list,
 * calls it again so it can start a fresh attempt or give up. The static retryCount is shared by
 * all callers and is reset to zero on final success, on giving up, and on a synchronous exception.
 * Only the onComplete callbacks advance the chain; onData merely logs.
 */
package com.taobao.quatavio.util;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJMessageServiceFacade;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImHistoryMessageDeleteHelper {
    /**
     * Counts attempts started since the last reset; being static, it is shared by every run.
     */
    private static int retryCount = 0;
    private static final String TAG = "IM_MESSAGE_DELETE";
    /**
     * The counter is checked before each attempt, so a run makes at most three attempts: counts 0,
     * 1 and 2 each start one, and 3 reports failure.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Outcome of a whole run, retries included: onSuccess after the final conversation delete
     * completes, onFail once retries run out or an exception escapes.
     */
    public interface DeleteMessageCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * One attempt. It never reports failure itself; every error path re-enters deleteAllMessage so
     * the retry limit is applied there.
     */
    private static void _deleteAllMessage(final DeleteMessageCallback deleteMessageCallback) {
        //先删除所有会话的消息，然后删除所有会话
        MJConversationServiceFacade.listAllConversation(null, new DataCallback<List<Conversation>>() {
            @Override
            public void onComplete() {
                MJLogUtil.tlogE(TAG, "onListAllConversationComplete");
            }

            @Override
            public void onError(String s, String s1, Object o) {
                MJLogUtil.tlogE(TAG, "onListAllConversationonError");
                deleteAllMessage(deleteMessageCallback);
            }

            @Override
            public void onData(List<Conversation> conversations) {
                // A null list counts as a failed attempt.
                if (conversations == null) {
                    MJLogUtil.tlogE(TAG, "onListAllConversationNullData");
                    deleteAllMessage(deleteMessageCallback);
                    return;
                }
                // Null entries are skipped, so the code list can be shorter than the conversation
                // list.
                List<String> conversationCodes = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    if (conversation != null) {
                        conversationCodes.add(conversation.getConversationCode());
                    }
                }
                MJLogUtil.tlogE(TAG, "onListAllConversation");
                // Messages are deleted before the conversations themselves; the per-code result
                // map passed to onData is only logged, never checked.
                MJMessageServiceFacade.deleteMessageByConversationCodes(conversationCodes, null, new DataCallback<Map<String, Boolean>>() {
                    @Override
                    public void onComplete() {
                        MJLogUtil.tlogE(TAG, "deleteMessageByConversationCodesComplete");
                        // Starts only after message deletion completes, fixing the order: list,
                        // delete messages, delete conversations.
                        MJConversationServiceFacade.deleteAllConversation(null, new DataCallback<Boolean>() {
                            @Override
                            public void onComplete() {
                                MJLogUtil.tlogE(TAG, "deleteAllConversationComplete");
                                // Reset before reporting success so the next run again gets the
                                // full three attempts.
                                retryCount = 0;
                                if (deleteMessageCallback != null) {
                                    deleteMessageCallback.onSuccess();
                                }
                            }

                            @Override
                            public void onError(String s, String s1, Object o) {
                                MJLogUtil.tlogE(TAG, "deleteAllConversationError");
                                deleteAllMessage(deleteMessageCallback);
                            }

                            @Override
                            public void onData(Boolean aBoolean) {
                                MJLogUtil.tlogE(TAG, "deleteAllConversation");
                            }
                        });
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        MJLogUtil.tlogE(TAG, "deleteMessageByConversationCodesError");
                        deleteAllMessage(deleteMessageCallback);
                    }

                    @Override
                    public void onData(Map<String, Boolean> stringBooleanMap) {
                        MJLogUtil.tlogE(TAG, "deleteMessageByConversationCodes");
                    }
                });
            }
        });
    }


    /**
     * Trace, assuming callbacks arrive after the call returns: count 0 starts attempt 1 and
     * becomes 1; a failure re-enters with 1, starts attempt 2 and becomes 2; another gives attempt
     * 3 and 3; the next failure finds 3, resets to 0 and calls onFail.
     */
    public static void deleteAllMessage(DeleteMessageCallback deleteMessageCallback) {
        try {
            if (retryCount < MAX_RETRY_COUNT) {
                _deleteAllMessage(deleteMessageCallback);
                retryCount++;
            } else {
                retryCount = 0;
                if (deleteMessageCallback != null) {
                    deleteMessageCallback.onFail();
                }
            }
        } catch (Exception e) {
            // An exception thrown while starting an attempt ends the run at once, with no further
            // retries.
            retryCount = 0;
            if (deleteMessageCallback != null) {
                deleteMessageCallback.onFail();
            }
        }

    }
}
