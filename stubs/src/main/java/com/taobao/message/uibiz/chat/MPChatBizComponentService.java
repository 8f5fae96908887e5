/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.chat;

import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchService;

/** Chat page services of an account (registered in GlobalContainer by identifier and type). */
public class MPChatBizComponentService {
    private final MPEmotionSearchService emotionSearchService = new MPEmotionSearchService();

    public MPEmotionSearchService getEmotionSearchService() {
        return emotionSearchService;
    }
}
