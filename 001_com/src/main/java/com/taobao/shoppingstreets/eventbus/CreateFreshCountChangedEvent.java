/*
 * Event for a change in created fresh items, holding a feed id, a tag id and a delete flag that
 * default to 0, 0 and false.
 */
package com.taobao.shoppingstreets.eventbus;

public class CreateFreshCountChangedEvent {
    public long feedId;
    public int tagtId;
    public boolean isDelete = false;


    public CreateFreshCountChangedEvent() {
        feedId = 0;
        tagtId = 0;
    }

    public CreateFreshCountChangedEvent(long feedId, int tagId, boolean isDelete) {
        this.feedId = feedId;
        this.tagtId = tagId;
        this.isDelete = isDelete;
    }
}
