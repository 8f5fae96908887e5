/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.chat;

import com.taobao.message.uibiz.chat.gifexpression.MPEmotionSearchService;

public class MPChatBizComponentService {

    public MPEmotionSearchService getEmotionSearchService() {
        return null;
    }
}
