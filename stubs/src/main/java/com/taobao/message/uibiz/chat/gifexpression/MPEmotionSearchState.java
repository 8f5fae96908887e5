/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uibiz.chat.gifexpression;

public class MPEmotionSearchState {

    public Object state;

    public Object mpGifEmotions;
}
