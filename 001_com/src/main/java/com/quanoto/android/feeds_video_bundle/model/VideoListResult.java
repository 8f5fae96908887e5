package com.quanoto.android.feeds_video_bundle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a page of the video feed: its videos (empty when the reply has none).
 */
public class VideoListResult {
    private List<VideoListData> data = new ArrayList<>();

    public List<VideoListData> getData() {
        return data;
    }

    public void setData(List<VideoListData> data) {
        this.data = data;
    }
}
