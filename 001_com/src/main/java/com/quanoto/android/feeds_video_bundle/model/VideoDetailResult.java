package com.quanoto.android.feeds_video_bundle.model;

/**
 * Reply of one video of the feed, asked for by its id.
 */
public class VideoDetailResult {
    private VideoListData data;

    public VideoListData getData() {
        return data;
    }

    public void setData(VideoListData data) {
        this.data = data;
    }
}
