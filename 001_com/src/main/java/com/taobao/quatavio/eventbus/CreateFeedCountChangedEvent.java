/*
 * Records a feed id and a Boolean delete flag. The no-argument form leaves isDelete null and
 * feedId 0, so readers must null-check before unboxing.
 */
package com.taobao.quatavio.eventbus;

public class CreateFeedCountChangedEvent {
    public final Boolean isDelete;
    public final long feedId;

    public CreateFeedCountChangedEvent() {
        feedId = 0L;
        isDelete = null;
    }

    public CreateFeedCountChangedEvent(long feedId, boolean delete){
        this.feedId = feedId;
        this.isDelete = delete;
    }

}
