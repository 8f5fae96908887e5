/*
 * Immutable record of a feed id, a like state and a like count, stored as boxed types. The
 * no-argument form fills in 0, false and 0, so no field is ever null.
 */
package com.taobao.quatavio.eventbus;

public class LikeFeedCountChangedEvent {
    public final Boolean isLiked;
    public final Integer likeCnt;
    public final Long feedId;

    public LikeFeedCountChangedEvent() {
        feedId = 0L;
        isLiked = false;
        likeCnt = 0;
    }

    public LikeFeedCountChangedEvent(long feedId, boolean like, int likeCount){
        this.feedId = feedId;
        this.isLiked = like;
        this.likeCnt = likeCount;
    }
}
