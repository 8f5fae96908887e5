/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.chat.gifexpression;

import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GIF emotion search. Without a server every search finds nothing. */
public class MPEmotionSearchService {
    public void requestEmotionWithKeywords(String keywords, Map<String, Object> params, DataCallback<List<MPGifEmotion>> callback) {
        answer(callback);
    }

    public void requestTrendingEmotion(Map<String, Object> params, DataCallback<List<MPGifEmotion>> callback) {
        answer(callback);
    }

    private static void answer(DataCallback<List<MPGifEmotion>> callback) {
        if (callback != null) {
            callback.onData(new ArrayList<MPGifEmotion>());
            callback.onComplete();
        }
    }
}
