/* Stand-in for the video SDK's effect timeline (com.taobao.taopai.business.edit.effect): drives the player's timeline from the thumbnail strip's scroll. See README. */
package com.taobao.taopai.business.edit.effect;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.Timeline;

/**
 * Dragging the thumbnail strip pauses the timeline and seeks it to the time under the strip's
 * middle as the finger moves; when the strip comes to rest, the timeline seeks there once more.
 */
public class TimelineBinding extends RecyclerView.OnScrollListener {

    private final Timeline timeline;
    private final TimelineAdapter adapter;

    public TimelineBinding(Timeline timeline, TimelineAdapter adapter) {
        this.timeline = timeline;
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                timeline.pause();
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                timeline.seekTo(adapter.getProgress());
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dx != 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            timeline.seekTo(adapter.getProgress());
        }
    }
}
