/* Stand-in for the video SDK classes the tree does not hold (com.taobao.avplayer): a video's ads (JSON "ad": "beginAd", "endAd", "pauseAd"). See README. */
package com.taobao.avplayer.core.protocol;

import org.json.JSONObject;

public class DWAdObject {
    private final JSONObject mData;

    public DWAdObject(JSONObject data) {
        mData = data;
    }

    /** The ad played before the video, or null. */
    public DWTimelineObject getBeginAd() {
        return timeline("beginAd");
    }

    /** The ad played after the video, or null. */
    public DWTimelineObject getEndAd() {
        return timeline("endAd");
    }

    /** The ad shown while the video is paused, or null. */
    public DWTimelineObject getPauseAd() {
        return timeline("pauseAd");
    }

    private DWTimelineObject timeline(String key) {
        JSONObject json = mData == null ? null : mData.optJSONObject(key);
        return json == null ? null : new DWTimelineObject(json);
    }
}
