/*
 * Immutable like-state event for a feed, holding a boxed id, liked flag and like count; the
 * no-argument form gives 0, false and 0 instead of nulls.
 */
package com.taobao.shoppingstreets.eventbus;

/**
 * Feed 点赞状态更新 Events
 */

public class LikeFeedCountChangedEvent {
    public final Long feedId;//feed ID
    public final Boolean isLiked;//点赞or取消点赞
    public final Integer likeCnt;//点赞数量

    public LikeFeedCountChangedEvent() {
        feedId = 0L;
        isLiked = false;
        likeCnt = 0;
    }

    public LikeFeedCountChangedEvent(long feedId, boolean isLiked, int likeCnt) {
        this.feedId = feedId;
        this.isLiked = isLiked;
        this.likeCnt = likeCnt;
    }
}
