/*
 * Immutable event carrying a feed id and whether that feed was deleted; the no-argument form
 * leaves the id at 0 and isDelete null.
 */
package com.taobao.shoppingstreets.eventbus;

public class CreateFeedCountChangedEvent {
    public final long feedId;
    public final Boolean isDelete;

    public CreateFeedCountChangedEvent() {
        feedId = 0;
        isDelete = null;
    }

    public CreateFeedCountChangedEvent(long feedId, boolean isDelete) {
        this.feedId = feedId;
        this.isDelete = isDelete;
    }
}
