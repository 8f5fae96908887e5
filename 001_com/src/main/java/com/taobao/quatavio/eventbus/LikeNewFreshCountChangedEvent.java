/*
 * Has the same shape as LikeFeedCountChangedEvent: a final boxed feed id, like flag and count. The
 * empty constructor supplies 0, false and 0 rather than nulls.
 */
package com.taobao.quatavio.eventbus;

public class LikeNewFreshCountChangedEvent {

    public final Boolean isLiked;
    public final Integer likeCnt;
    public final Long feedId;

    public LikeNewFreshCountChangedEvent() {
        feedId = 0L;
        isLiked = false;
        likeCnt = 0;
    }

    public LikeNewFreshCountChangedEvent(long feedId, boolean like, int likeCount){
        this.feedId = feedId;
        this.isLiked = like;
        this.likeCnt = likeCount;
    }
}
