/*
 * Immutable event reporting a feed's view and comment counts, boxed from the primitive constructor
 * arguments.
 */
package com.taobao.shoppingstreets.eventbus;

public class ViewFeedEvent {
    public final Long feedId;
    public final Integer feedViewCount;
    public final Integer feedCommentCount;

    public ViewFeedEvent(long feedId, int feedViewCount, int feedCommentCount) {
        this.feedId = feedId;
        this.feedViewCount = feedViewCount;
        this.feedCommentCount = feedCommentCount;
    }
}
