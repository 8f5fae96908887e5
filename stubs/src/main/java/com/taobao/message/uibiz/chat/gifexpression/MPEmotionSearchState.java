/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.chat.gifexpression;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.gifexpression.model.MPGifEmotion;

import java.util.List;

/** The GIF search result shown: "success" or "failed" (BaseState's state) and the emotions found. */
public class MPEmotionSearchState extends BaseState {
    public List<MPGifEmotion> mpGifEmotions;
}
