/*
 * Immutable snapshot of a feed id with its view and comment counts. The values arrive as
 * primitives and are autoboxed into final wrapper fields, so none of them is ever null.
 */
package com.taobao.quatavio.eventbus;

public class ViewFeedEvent {
    public final Long feedId;
    public final Integer feedViewCount;
    public final Integer feedCommentCount;

    public ViewFeedEvent(long feedId, int viewCount, int commentCount){
        this.feedId = feedId;
        this.feedViewCount = viewCount;
        this.feedCommentCount = commentCount;
    }
}
