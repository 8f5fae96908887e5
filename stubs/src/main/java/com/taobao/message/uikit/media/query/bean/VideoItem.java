/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.query.bean;

/** A video of the device's media store. */
public class VideoItem extends ImageItem {
    private String videoPath;
    /** Length in milliseconds. */
    private int duration;

    public VideoItem() {
        setType(1);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
