/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.query.bean;

public class VideoItem {

    public int getDuration() {
        return 0;
    }

    public Object getSize() {
        return null;
    }

    public String getVideoPath() {
        return null;
    }
}
