/*
 * Same shape as the feed like event but for fresh items: a boxed id, liked flag and count that
 * default to 0, false and 0.
 */
package com.taobao.shoppingstreets.eventbus;

public class LikeNewFreshCountChangedEvent {
    public final Long feedId;//feed ID
    public final Boolean isLiked;//点赞or取消点赞
    public final Integer likeCnt;//点赞数量

    public LikeNewFreshCountChangedEvent() {
        feedId = 0L;
        isLiked = false;
        likeCnt = 0;
    }

    public LikeNewFreshCountChangedEvent(long feedId, boolean isLiked, int likeCnt) {
        this.feedId = feedId;
        this.isLiked = isLiked;
        this.likeCnt = likeCnt;
    }
}
