/* Stand-in for the media play SDK (com.taobao.mediaplay.*): a player view that keeps its settings and state, with no decoder and no frames. See README. */
package com.taobao.mediaplay;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** What a player is told to play: the video's URL or token, its ids and how it is fetched. */
public class MediaPlayControlContext {
    /** Whether the URL is a file on the device. */
    public boolean mLocalVideo;
    public String mVideoId;
    public String mVideoSource;
    /** The business the video is played for. */
    public String mFrom;
    /** The settings group the player reads. */
    public String mConfigGroup;
    public boolean mHighPerformancePlayer;
    /** Whether the video may go on playing in the background. */
    public boolean mBackgroundMode = true;
    /** What finds TBVideo URLs for the player. */
    public Object mTBVideoSourceAdapter;
    private String mVideoUrl;
    private String mVideoToken;
    private JSONObject mMediaInfoParams;
    private Map<String, String> mRequestHeader;

    /** The player's context (the stand-in keeps none). */
    public MediaPlayControlContext(Context context) {
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    /** The token the video is played by, in place of its URL. */
    public void setVideoToken(String videoToken) {
        mVideoToken = videoToken;
    }

    public void setMediaInfoParams(JSONObject params) {
        mMediaInfoParams = params;
    }

    /** The HTTP headers the video is fetched with. */
    public void setRequestHeader(Map<String, String> header) {
        mRequestHeader = header;
    }
}
