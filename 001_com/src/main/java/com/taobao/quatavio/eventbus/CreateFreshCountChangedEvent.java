/*
 * Mutable holder of a feed id, a tag id and a delete flag. The no-argument constructor zeroes both
 * ids and leaves isDelete at false.
 */
package com.taobao.quatavio.eventbus;

public class CreateFreshCountChangedEvent {


    public boolean isDelete = false;
    public long feedId;
    public int tagtId;

    public CreateFreshCountChangedEvent() {
        feedId = 0L;
        tagtId = 0;
    }

    public CreateFreshCountChangedEvent(long feedId, int tagtId, boolean isDelete) {
        this.feedId = feedId;
        this.tagtId = tagtId;
        this.isDelete = isDelete;
    }
}
