/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.chat.gifexpression;

import com.taobao.message.uikit.callback.DataCallback;
import java.util.List;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;

public class MPEmotionSearchService {

    public Object requestEmotionWithKeywords(String s, Object o, DataCallback<List<MPGifEmotion>> dataCallback) {
        return null;
    }

    public Object requestTrendingEmotion(Object o, DataCallback<List<MPGifEmotion>> dataCallback) {
        return null;
    }
}
