package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import java.io.Serializable;

/**
 * What a video list needs of each entry: its id and the url that the player plays. The entries
 * of the lists extend it with their own data.
 */
public class BaseVideoInfoBean implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
