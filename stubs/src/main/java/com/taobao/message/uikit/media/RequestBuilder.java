/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media;

/** What a media picker request asks for. */
public class RequestBuilder {
    private int maxCount = 1;
    private boolean enableVideo;

    public RequestBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public RequestBuilder setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }
}
